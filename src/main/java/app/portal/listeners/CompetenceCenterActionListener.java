/*
 * Click handler whose two stored objects change meaning with caseIndex, so one class serves three
 * kinds of button. Case 0 asks for confirmation in a cancelable dialog: the positive button hands
 * the activity and competence center to CompetenceCenterDialogListener, and the negative button
 * only dismisses. Case 1 builds an address string from the center and opens it in a map. Any other
 * index toggles a TestTypeItem's selection and shows or hides its check icon.
 */
package app.portal.listeners;

import android.view.View;
import android.widget.ImageView;

import app.bridge.DialogBuilder;
import app.bridge.DialogParams;
import app.util.Checks;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;
import com.gallalor.appsshared.portal.core.CompetenceCenter;
import com.gallalor.portal.share.CompetenceCenterDialogListener;
import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;

public final class CompetenceCenterActionListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * The competence center activity for cases 0 and 1, a TestTypeItem otherwise; a mismatch makes
     * the cast in onClick throw.
     */
    public final Object first;
    /**
     * A CompetenceCenter for cases 0 and 1, a TestTypeViewHolder otherwise.
     */
    public final Object second;

    public CompetenceCenterActionListener(Object firstValue, int caseIndex, Object secondValue) {
        this.caseIndex = caseIndex;
        this.first = firstValue;
        this.second = secondValue;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (index) {
            case 0:
                MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity = (MySmarTestCompetenceCenterActivity) firstValue;
                CompetenceCenter competenceCenter = (CompetenceCenter) secondValue;
                DialogBuilder dialogBuilder = new DialogBuilder(mySmarTestCompetenceCenterActivity);
                String title = mySmarTestCompetenceCenterActivity.getString(2132017584);
                // Title, message and the cancelable flag are written straight into the builder's
                // params object, so all three must be set before show is called.
                Object params = dialogBuilder.params;
                ((DialogParams) params).title = title;
                String message = mySmarTestCompetenceCenterActivity.getString(2132017714);
                ((DialogParams) params).message = message;
                ((DialogParams) params).cancelable = true;
                dialogBuilder.setPositiveButton(2132017208, new CompetenceCenterDialogListener(mySmarTestCompetenceCenterActivity, competenceCenter));
                dialogBuilder.setNegativeButton(2132017206, new DialogDismissListener());
                dialogBuilder.show();
                return;
            case 1:
                MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity2 = (MySmarTestCompetenceCenterActivity) firstValue;
                CompetenceCenter competenceCenter2 = (CompetenceCenter) secondValue;
                String street = competenceCenter2.getStreet();
                String zip = competenceCenter2.getZip();
                String city = competenceCenter2.getCity();
                String country = competenceCenter2.getCountry();
                // Parts are joined with single spaces: street Main 1, zip 12345 and city Town
                // leave Main 1 12345 Town in the builder, which p0_2.p receives with a space and
                // the country; StringBuilder appends a null part as the text null.
                StringBuilder sb = new StringBuilder();
                sb.append(street);
                sb.append(" ");
                sb.append(zip);
                sb.append(" ");
                sb.append(city);
                String address = p0_2.p(sb, " ", country);
                mySmarTestCompetenceCenterActivity2.openMap(address);
                return;
            default:
                TestTypeItem testTypeItem = (TestTypeItem) firstValue;
                TestTypeViewHolder viewHolder = (TestTypeViewHolder) secondValue;
                int stability = TestTypeViewHolder.stability;
                Checks.checkParameterNotNull("$selection", testTypeItem);
                Checks.checkParameterNotNull("this$0", viewHolder);
                // The flag is inverted and stored before the icon changes, so the icon always
                // matches the new state: visible (0) when selected, invisible (4) otherwise, which
                // keeps its layout space.
                boolean selected = !testTypeItem.selected;
                testTypeItem.selected = selected;
                ((ImageView) viewHolder.binding.selectedIcon).setVisibility(selected ? 0 : 4);
                return;
        }
    }
}
