// Host set-up (not part of the app): Robolectric's Activity shadow, made to remember which
// activities called finishAffinity(), so Device closes the activities below them in the task as a
// phone does (Robolectric alone finishes only the caller). Enabled by @Config(shadows = ...) or the
// "shadows=" line in robolectric.properties.
package devicehost;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class AffinityActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        Device.finishedAffinity.add(activity);
    }
}
