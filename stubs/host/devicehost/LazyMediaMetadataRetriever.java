// Host set-up (not part of the app): Robolectric's MediaMetadataRetriever shadow, made to look up
// the file behind each data source with ffprobe when it is set (see Device.addMedia), so files
// written after Device.setUp (render outputs) are known too. Enabled by @Config(shadows = ...) or
// the line "shadows=devicehost.LazyMediaMetadataRetriever" in robolectric.properties.
package devicehost;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class LazyMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource dataSource) {
        Device.addMedia(dataSource);
        super.setDataSource(dataSource);
    }
}
