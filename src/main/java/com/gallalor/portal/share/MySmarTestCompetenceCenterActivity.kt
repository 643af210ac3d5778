/*
 * Shows a competence center's contact details in one of two modes, chosen by intent extras:
 * confirming a share demand passed in as JSON, or viewing an existing share loaded from the portal
 * by center and access-right ids. Both modes inflate a share layout into the content container
 * through bindShareLayout, fill its text fields and wire mail, phone and map intents to them.
 * PortalClient calls run in IO coroutines, and each view update that follows them is posted to the
 * main dispatcher. The bottom button confirms the demand, opens test-type selection or ends the
 * share, and its result shows as an overlay, a toast or by leaving the screen.
 */
package com.gallalor.portal.share

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.AccessRight
import com.gallalor.appsshared.portal.core.CompetenceCenter
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.portal.MySmarTestMainActivity
import com.gallalor.portal.R
import com.liftric.cognito.idp.core.Result
import app.ui.binding.ActivityMailChangeBinding
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.portal.toolbar.ToolbarBinding
import overlay.OverlayBinding
import de.gallalor.shared.util.ToastDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.kodein.di.instance
import timber.log.Timber
import toast.Toaster
import app.core.DateTimeParser
import java.text.SimpleDateFormat
import java.util.Locale

class MySmarTestCompetenceCenterActivity : BaseActivity() {

	private val portalClient: PortalClient by instance()

	lateinit var binding: ActivityMailChangeBinding
	private lateinit var shareMailTextView: TextView
	private lateinit var sharePhoneTextView: TextView
	private lateinit var shareMailContainer: LinearLayout
	private lateinit var sharePhoneContainer: LinearLayout
	private lateinit var shareLocationTextView: TextView
	private lateinit var physiscianSubtitle: TextView
	private lateinit var physicianName: TextView
	/**
	 * Nullable because only the validated layout provides this view, where it holds the center's
	 * logo rather than a mail icon.
	 */
	private var mailIcon: ImageView? = null
	/**
	 * Nullable because only the not-validated layout provides this view.
	 */
	private var phoneIcon: ImageView? = null
	private lateinit var shareLocationContainer: LinearLayout
	private lateinit var shareDate: TextView

	override fun getLayoutId(): Int
		= R.layout.activity_competence_center

	override fun bindViews(view: View) {
		// Wraps the views of activity_competence_center, including the status overlay and toolbar
		// sub-bindings, so the rest of the class reaches them through binding.
		binding = ActivityMailChangeBinding(OverlayBinding.bind(view.findViewById(R.id.status_overlay)), view.findViewById<ProgressBar>(R.id.competence_center_progress),
			view.findViewById<LinearLayout>(R.id.competence_center_body), view.findViewById<Button>(R.id.back_button),
			view.findViewById<FrameLayout>(R.id.content_container), view.findViewById<Button>(R.id.share_button),
			ToolbarBinding.bind(view.findViewById(R.id.toolbar)))
	}

	override fun getTitleResId(): Int
		= R.string.smar_test_app_title

	fun callPhone(phone: String) {
		// ACTION_DIAL only opens the dialer with the number filled in; the call itself is left to
		// the user.
		val phoneIntent = Intent(Intent.ACTION_DIAL)
		phoneIntent.data = Uri.parse("tel:$phone")
		startActivity(phoneIntent)
	}

	// The validated layout shows the center's logo, the other one a phone icon on a colored toolbar.
	private fun bindShareLayout(isValidated: Boolean) {
		val shareLayout = if (isValidated) {
			layoutInflater.inflate(R.layout.layout_share_response_validated, binding.contentView as FrameLayout)
		} else {
			// Only the not-validated variant recolors the toolbar and swaps the back arrow set in
			// onCreate for a cross.
			toolbar.setBackgroundResource(R.color.colorPrimary_3)
			setNavigationIcon(R.drawable.ic_ciustom_cross)
			layoutInflater.inflate(R.layout.layout_share_response_not_validated, binding.contentView as FrameLayout)
		}
		// The lateinit fields below are first assigned here, so onCreate and showSelectedCenter
		// must call this before writing any text or listeners. inflate attaches the layout to the
		// container and returns the container, so the lookups search everything inside it.
		physicianName = shareLayout.findViewById(R.id.title_physician_name)
		physiscianSubtitle = shareLayout.findViewById(R.id.title_physician)
		shareMailTextView = shareLayout.findViewById(R.id.share_mail)
		sharePhoneTextView = shareLayout.findViewById(R.id.share_phone)
		shareLocationTextView = shareLayout.findViewById(R.id.share_location)
		shareMailContainer = shareLayout.findViewById(R.id.share_mail_container)
		sharePhoneContainer = shareLayout.findViewById(R.id.share_phone_container)
		shareLocationContainer = shareLayout.findViewById(R.id.share_location_container)
		shareDate = shareLayout.findViewById(R.id.share_date)
		if (isValidated) {
			mailIcon = shareLayout.findViewById(R.id.listIcon)
		} else {
			phoneIcon = shareLayout.findViewById(R.id.share_phone_icon)
		}
	}

	fun sendMail(mail: String) {
		val sendMailIntent = Intent(Intent.ACTION_SENDTO)
		sendMailIntent.data = Uri.fromParts("mailto", mail, null)
		// Without a mail app the address is shown instead.
		try {
			startActivity(sendMailIntent)
		} catch (e: ActivityNotFoundException) {
			Toast.makeText(this, mail, Toast.LENGTH_LONG).show()
		}
	}

	private fun openMap(location: String) {
		val geoIntent = Intent(Intent.ACTION_VIEW)
		// The geo URI with 0,0 and a q parameter asks a map app to search for the address text.
		geoIntent.data = Uri.parse("geo:0,0?q=$location")
		startActivity(geoIntent)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setNavigationIcon(R.drawable.ic_ciustom_back)
		// Both the toolbar button and the system back gesture close the screen with the same
		// slide-out transition.
		navigationButton.setOnClickListener {
			finish()
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
		}

		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				finish()
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
			}
		})

		// Demand mode: the extra holds a serialized DemandData, and its center data fills the
		// not-validated layout directly without a network call.
		val demandDataString = intent.extras?.getString("demandData")
		if (demandDataString != null) {
			val demandData = Json.decodeFromString(DemandData.serializer(), demandDataString)
			bindShareLayout(false)

			binding.closeButton.setOnClickListener {
				finish()
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
			}
			navigationButton.setOnClickListener {
				finish()
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
			}
			// With two or more test types the user first picks among them on the selection screen,
			// which receives the same JSON unchanged; with one, or none, the button confirms at
			// once.
			if (demandData.testTypeIds.size > 1) {
				(binding.scrollContent as Button).setText(R.string.smar_test_app_demand_share_test_result_select_test_types)
				(binding.scrollContent as Button).setOnClickListener {
					val intent = Intent(this, MySmarTestShareSelectActivity::class.java)
					intent.putExtra("demandData", demandDataString)
					startActivity(intent)
				}
			} else {
				(binding.scrollContent as Button).setOnClickListener {
					// The confirm call runs off the main thread; confirmDemand posts its result
					// back to the main dispatcher.
					CoroutineScope(Dispatchers.IO).launch {
						confirmDemand(demandData)
					}
				}
			}

			demandData.competenceCentersResponse.apply {
				// Missing parts become empty strings and trim drops the extra spaces, so a null
				// salutation with a present name gives just the name, and both null give an empty
				// title.
				val title = "${contactSalutation ?: ""} ${contactName ?: ""}"
				physicianName.text = title.trim()
				physiscianSubtitle.text = this.name
				shareMailTextView.text = email ?: ""
				sharePhoneTextView.text = phone ?: ""
				// Mail is wired before phone, so when a non-blank phone exists the phone icon's
				// mail listener is replaced by the dial listener; with a null or blank phone the
				// icon keeps opening mail.
				this.email?.let { mail ->
					shareMailContainer.setOnClickListener { sendMail(mail) }
					phoneIcon?.setOnClickListener { sendMail(mail) }
				}
				this.phone?.let { phoneNumber ->
					if (phoneNumber.isBlank()) {
						return@let
					}
					phoneIcon?.setOnClickListener { callPhone(phoneNumber) }
					sharePhoneContainer.setOnClickListener { callPhone(phoneNumber) }
				}
				// The label puts the street on one line and zip and city on the next, while the
				// map query below joins them on one line as street, zip, then city.
				shareLocationTextView.text = "${street ?: ""}\n${zip ?: ""} ${city ?: ""}"
				shareLocationContainer.setOnClickListener {
					val address = "${this@apply.street ?: ""} ${zip ?: ""}, ${city ?: ""}"
					openMap(address)
				}
				binding.captionText.visibility = View.GONE
			}
		}

		// View mode: both ids must be present, and the center is fetched in the background.
		val selectedId = intent.extras?.getString("selectedCompetenceCenter")
		val accessRightId = intent.extras?.getString("selectedAccessRight")
		if (selectedId != null && accessRightId != null) {
			// The close button stays hidden and the bottom button waits, hidden, until the fetched
			// access right shows whether the share can be managed.
			binding.closeButton.visibility = View.GONE
			(binding.scrollContent as Button).visibility = View.GONE
			(binding.scrollContent as Button).text = getString(R.string.smar_test_app_manage_access)
			CoroutineScope(Dispatchers.IO).launch {
				handleSelectedCompetenceCenter(selectedId, accessRightId)
			}
		}
	}

	private suspend fun handleSelectedCompetenceCenter(id: String, accessRightId: String) {
		val result = portalClient.fetchCompetenceCenters()
		val competenceCenters = result.getOrNull().orEmpty()
		// When no center matches the id, including when the fetch failed and the list fell back
		// to empty, the screen is closed.
		val competenceCenter = competenceCenters.firstOrNull {
			it.id == id
		} ?: return closeOnMissingData()
		// Same rule for the access right: the id must be present in this center's accessRights or
		// the screen is closed.
		val competenceCenterAccessRight = competenceCenter.accessRights.firstOrNull { it.id == accessRightId }
			?: return closeOnMissingData()
		Timber.d(competenceCenter.toString())

		// A failed image fetch leaves img null, which later selects the not-validated layout
		// instead of the logo layout.
		val imageResult = portalClient.fetchImage(competenceCenter.id)
		val img: BitmapDrawable? = imageResult.getOrNull()?.let { image ->
			if (imageResult.isSuccess) {
				BitmapDrawable(resources, BitmapFactory.decodeByteArray(image, 0, image.size))
			} else {
				null
			}
		}

		// Only an open-ended share can be managed by the user
		if (competenceCenterAccessRight.to == null) {
			// This function runs on the IO dispatcher, so the view change is posted to the main
			// dispatcher.
			CoroutineScope(Dispatchers.Main).launch {
				(binding.scrollContent as Button).visibility = View.VISIBLE
			}
		}

		CoroutineScope(Dispatchers.Main).launch {
			showSelectedCenter(img, competenceCenter, competenceCenterAccessRight)
		}
	}

	private fun closeOnMissingData() {
		// Callers run on the IO dispatcher, so finishing is posted to the main dispatcher.
		CoroutineScope(Dispatchers.Main).launch {
			finish()
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
		}
	}

	private fun showSelectedCenter(img: BitmapDrawable?, competenceCenter: CompetenceCenter, competenceCenterAccessRight: AccessRight) {
		// Having a logo decides the layout: with an image the validated layout shows it in
		// mailIcon, without one the not-validated layout is used.
		if (img != null) {
			bindShareLayout(true)
			mailIcon?.setImageDrawable(img)
		} else {
			bindShareLayout(false)
		}
		(binding.scrollContent as Button).setOnClickListener {
			CoroutineScope(Dispatchers.IO).launch {
				endShareTestResults(competenceCenter)
			}
		}
		val title = "${competenceCenter.contactSalutation ?: ""} ${competenceCenter.contactName ?: ""}"
		physicianName.text = title.trim()
		val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
		val endDate = competenceCenterAccessRight.to
		shareDate.text = if (endDate == null) {
			val startDateString = competenceCenterAccessRight.from
			val startDateDate = DateTimeParser.parseDateTime(startDateString)
			val startDate = startDateDate?.let { dateFormat.format(it) } ?: startDateString
			getString(R.string.shared_you_since, startDate)
		} else {
			val endDateDate = DateTimeParser.parseDateTime(endDate)
			val endDateString = endDateDate?.let { dateFormat.format(it) } ?: endDate
			getString(R.string.shared_you_until, endDateString)
		}
		physiscianSubtitle.text = competenceCenter.competenceCenterName
		shareMailTextView.text = competenceCenter.email ?: ""
		sharePhoneTextView.text = competenceCenter.phone ?: ""
		shareLocationTextView.text = "${competenceCenter.street ?: ""}\n${competenceCenter.zip ?: ""} ${competenceCenter.city ?: ""}"
		shareLocationContainer.setOnClickListener {
			val address = "${competenceCenter.street ?: ""} ${competenceCenter.zip ?: ""}, ${competenceCenter.city ?: ""}"
			openMap(address)
		}
		// Same order as in demand mode: a non-blank phone replaces the mail listener on phoneIcon,
		// which only the not-validated layout provides.
		competenceCenter.email?.let { mail ->
			shareMailContainer.setOnClickListener { sendMail(mail) }
			phoneIcon?.setOnClickListener { sendMail(mail) }
		}
		competenceCenter.phone?.let { phoneNumber ->
			if (phoneNumber.isBlank()) {
				return@let
			}
			sharePhoneContainer.setOnClickListener { callPhone(phoneNumber) }
			phoneIcon?.setOnClickListener { callPhone(phoneNumber) }
		}

		binding.captionText.visibility = View.GONE
	}

	private suspend fun confirmDemand(demandData: DemandData) {
		Timber.d(demandData.toString())
		val result = portalClient.confirmTestDemand(demandData.id, demandData.testTypeIds)
		CoroutineScope(Dispatchers.Main).launch {
			handleDemandResult(result)
		}
	}

	/**
	 * Shows the overlay above the content in both cases and changes only its icon and text by
	 * outcome.
	 */
	private fun handleDemandResult(result: Result<*>) {
		(binding.animationHolder as OverlayBinding).root.visibility = View.VISIBLE
		(binding.animationHolder as OverlayBinding).root.bringToFront()
		val text = findViewById<TextView>(R.id.portal_share_overlay_text)
		val image = findViewById<ImageView>(R.id.portal_share_overlay_image)
		if (result.isSuccess) {
			image.setImageResource(R.drawable.ic_req_sent)
			text.setText(R.string.demand_sent)
			(binding.animationHolder as OverlayBinding).root.postDelayed({
				finish()
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
			}, 1000L)
		} else {
			Timber.d(result.exceptionOrNull())
			image.setImageResource(R.drawable.ic_req_not_sent)
			text.setText(R.string.demand_not_sent)
			(binding.animationHolder as OverlayBinding).root.postDelayed({
				(binding.animationHolder as OverlayBinding).root.visibility = View.GONE
			}, 1000L)
		}
	}

	private suspend fun endShareTestResults(competenceCenter: CompetenceCenter) {
		val result = portalClient.endShareTestResults(competenceCenter.id)
		CoroutineScope(Dispatchers.Main).launch {
			handleEndShare(result)
		}
	}

	/**
	 * After a stopped share the user returns to the main activity with a toast; after a failure
	 * the screen stays open and Toaster reports it.
	 */
	private fun handleEndShare(result: Result<*>) {
		if (result.isSuccess) {
			val intent = Intent(this, MySmarTestMainActivity::class.java)
			startActivity(intent)
			finish()
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
			val label = getString(R.string.smar_test_app_share_stopped)
			Toast.makeText(this, label, Toast.LENGTH_SHORT).show()
		} else {
			binding.captionText.visibility = View.GONE
			Timber.d(result.exceptionOrNull())
			val label = getString(R.string.smar_test_app_share_stop_failed)
			Toaster.show(this, label, ToastDuration.SHORT)
		}
	}
}
