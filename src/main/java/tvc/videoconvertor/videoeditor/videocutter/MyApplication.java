/*
 * Application subclass that starts Firebase, subscribes the device to a messaging topic and starts
 * the Mobile Ads SDK with the app id from resources. It also holds a process-wide list of selected
 * images, reached through getInstance.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model.MoreAppModel;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;

public class MyApplication extends Application {

    private final ArrayList<ImageData> selectedImages = new ArrayList<>();

    public static int myCreationAdsCount = 3;

    public static MoreAppModel moreAppModel;
        public static String ServerUrl = "http://server.example/"; // MyServer

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("totalvideoconvertor");


        MobileAds.initialize(this, getResources().getString(R.string.appid));

    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Adding the same ImageData twice is allowed; imageCount then counts its entries in the list,
     * and removeSelectedImage lowers it again.
     */
    public void addSelectedImage(ImageData selectedImage) {
        selectedImages.add(selectedImage);
        selectedImage.imageCount++;

    }

    public void removeSelectedImage(int index) {
        // Indexes at or past the end are ignored, but a negative index throws.
        if (index < selectedImages.size()) {
            selectedImages.remove(index).imageCount--;
        }
    }

}
