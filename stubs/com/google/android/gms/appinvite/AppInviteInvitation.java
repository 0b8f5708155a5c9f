// Stand-in for the app-invite service (not the real service): the builder makes a share intent that carries
// the title, message, image and call to action; getInvitationIds reads the ids that a result carries.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
    public static final String EXTRA_INVITATION_IDS = "appinvite.INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new String[0];
        }
        String[] ids = data.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return ids == null ? new String[0] : ids;
    }

    public static class IntentBuilder {
        private final String title;
        private String message = "";
        private Uri customImage;
        private String callToActionText = "";

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setCustomImage(Uri customImage) {
            this.customImage = customImage;
            return this;
        }

        public IntentBuilder setCallToActionText(String callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        public Intent build() {
            // The service's builder gives an intent for its own invitation screen; this one gives
            // a plain text share instead.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + callToActionText);
            if (customImage != null) {
                intent.putExtra(Intent.EXTRA_STREAM, customImage);
            }
            return intent;
        }
    }
}
