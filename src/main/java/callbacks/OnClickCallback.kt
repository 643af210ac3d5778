package callbacks

/** What a tap on a list item runs (the test onboarding's animation opens the leaflet). */
interface OnClickCallback : () -> Unit
