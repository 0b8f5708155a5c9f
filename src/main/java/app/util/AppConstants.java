package app.util;

import com.renlazo.filterfocusname.R;

public class AppConstants {

    /**
     * Icons of the more-apps pager; PAGE_NAMES holds the store package of the icon at the same index.
     */
    public static final int[] PAGE_ICONS = {R.drawable.ad_card_maker, R.drawable.more_app_kids_drawing};
    public static final String[] PAGE_NAMES = {"com.renlazo.businesscardmaker", "com.renlazo.kidsdrawing"};

    /**
     * Features that a reward unlocks for a day, each named by its icon. [0] is the edit option.
     */
    public static final int[] LOCKED_FEATURES = {R.drawable.btn_edit_art};
}
