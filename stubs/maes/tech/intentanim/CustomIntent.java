/*
 * Stand-in for the IntentAnimation library's CustomIntent, which no registry here serves: it plays
 * the named screen transition with the platform's own animations.
 */
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

public class CustomIntent {

    /**
     * Call right after startActivity or finish. "fadein-to-fadeout" fades, "left-to-right" slides
     * the new screen in from the left; other names leave the default transition.
     */
    public static void customType(Context context, String animType) {
        Activity activity = (Activity) context;
        switch (animType) {
            case "fadein-to-fadeout":
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case "left-to-right":
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
