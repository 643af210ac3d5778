/*
 * Supplies the eleven guidance steps that the base guidance screen walks through. Each step pairs
 * a raw resource with a header, a body text and a footer. The list depends on the workflow
 * resolved at the moment the steps are read, which selects one of two lists. The two lists match
 * except for step 2's body text.
 */
package com.ralrirex.smartest.vitd.views

import workflow.WorkflowSelector
import com.gallalor.mobile.payload.Workflow
import com.ralrirex.smartest.vitd.R
import de.gallalor.base.views.guidance.GuidanceActivity
import org.kodein.di.instance
import app.guidance.animations.GuidanceItem

/**
 * This class gives the list of information and styling about the guidance screen
 */
class VitdTestGuidanceActivity : GuidanceActivity() {

    /**
     * Injected on first read, which happens inside the steps getter.
     */
    private val workflowSelector: WorkflowSelector by instance()
    /**
     * A getter rather than a stored list, so every read resolves the workflow again and builds a
     * fresh list. A workflow change is therefore picked up on the next read without recreating the
     * activity.
     */
    override val steps: List<GuidanceItem>
        get() {
        // Only ProfUse1 takes this branch. Any other workflow uses the second list, including
        // Home1, the default that the application stores at start.
        return  if (workflowSelector.resolveWorkflow() == Workflow.ProfUse1) {
            // Steps 1 to 8 use the plain header and steps 9 to 11 the _h header. Only step 11 uses
            // the _h footer. Step 6 alone adds an info text and the help icon through the longer
            // constructor. Step 2 shows global_user_activation_prof here. A change to any other
            // step has to be repeated in the second list, or the two workflows drift apart.
            listOf(
                GuidanceItem(
                    R.raw.step_1,
                    R.string.testing_guidance_header,
                    R.string.global_prepare_ph,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_2,
                    R.string.testing_guidance_header,
                    R.string.global_user_activation_prof,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_3,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_3,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_4,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_4,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_5,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_5,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_6,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_6,
                    R.string.testing_guidance_footer,
                    R.string.testing_guidance_step_6_info,
                    R.drawable.ic_help
                ),

                GuidanceItem(
                    R.raw.step_7,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_7,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_8,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_8,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_9,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_9,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_10,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_10,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_11,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_11,
                    R.string.testing_guidance_footer_h
                )
            )
        } else {
            // Same eleven steps, headers and footers as the first list, except that step 2 shows
            // global_user_activation_po.
            listOf(
                GuidanceItem(
                    R.raw.step_1,
                    R.string.testing_guidance_header,
                    R.string.global_prepare_ph,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_2,
                    R.string.testing_guidance_header,
                    R.string.global_user_activation_po,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_3,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_3,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_4,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_4,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_5,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_5,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_6,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_6,
                    R.string.testing_guidance_footer,
                    R.string.testing_guidance_step_6_info,
                    R.drawable.ic_help
                ),

                GuidanceItem(
                    R.raw.step_7,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_7,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_8,
                    R.string.testing_guidance_header,
                    R.string.testing_guidance_step_8,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_9,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_9,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_10,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_10,
                    R.string.testing_guidance_footer
                ),

                GuidanceItem(
                    R.raw.step_11,
                    R.string.testing_guidance_header_h,
                    R.string.testing_guidance_step_11,
                    R.string.testing_guidance_footer_h
                )
            )
        }
    }
}
