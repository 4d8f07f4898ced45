/*
 * Shows the images in EditorActivity.final_arrary as a slideshow preview, saves each one as a
 * downscaled JPEG frame in a temporary folder, and encodes those frames into an MP4 with FFmpeg,
 * with or without an audio track. onCreate sets up the folders, frames and flipper views. The seek
 * bar stores seconds per slide in shared preferences, and CreateVideo reads that value back into
 * sec. Preview playback uses two self-reposting runnables on separate handlers: one counts slides,
 * the other checks each second whether the last slide has been reached. After a successful encode
 * the temporary folders are deleted, an interstitial ad may be shown, and BackScreen opens
 * VideoPreviewActivity with the video path.
 */
package com.evmetix.photo.slideshow.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.evmetix.photo.slideshow.maker.maker.RingdroidSelectActivity;
import com.evmetix.photo.slideshow.maker.utils.SelectedData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * Shared state lives in fields, not arguments. sec drives the flip interval and the FFmpeg input
 * rate. currentIndex and maxIndex decide when the preview stops. The static convertActivity lets
 * BackScreen finish this screen. audiofile and finalpath are static and are set again on every
 * onCreate.
 */
public class ConvertActivity extends AppCompatActivity {

    /**
     * Created in onStart of an encode and dismissed in onFinish and onSuccess, so it stays null
     * until the first encode starts.
     */
    private ProgressDialog dialog;
    public static File audiofile;
    /**
     * Folder that receives finished videos. CreateVideo builds videoPath from it.
     */
    static File finalpath = null;
    Handler handler, slideHandler;
    private ViewFlipper mViewFlipper;
    ImageView img_back;
    TextView slidetime;
    Button createvideo, audioButton, play;
    MediaPlayer mediaPlayer;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    /**
     * Play/stop toggle for the preview without audio; it is true while the flipper runs in that
     * mode.
     */
    boolean temp = false;
    File destination;
    AnimationDrawable frameAnimation;
    FFtask ffmpeg_task;
    /**
     * Seconds per slide. It stays 2 until CreateVideo reads "framerate" from preferences, and play
     * uses whatever value it holds at that moment.
     */
    int sec = 2;
    /**
     * Incremented by countSlide for each slide shown, and reset to zero by stopAtLastSlide once it
     * equals maxIndex.
     */
    int currentIndex = 0;
    /**
     * Number of selected images, taken from the list size before the frames are built.
     */
    int maxIndex = 0;
    String videoPath;
    public static Activity convertActivity;
    /**
     * Frame number used in file names. saveImg increments it before use, so the first frame
     * written is number 1.
     */
    int countercheck = 0;
    boolean isPresent;
    String framerate;
    String audiopathorg, audiopath, actualaudiopath = null;
    boolean audiocheck;
    RelativeLayout localRelativeLayout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;
    /**
     * Static copy of the "audioselected" preference, refreshed in CreateVideo and play before each
     * use.
     */
    static boolean audioselected;
    private SeekBar slideTimeBar = null;

    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_convert);
            convertActivity = this;
            loadFFMpegBinary();

            // Private preference file that holds the keys this class uses: "framerate",
            // "checksave", "audioorgpath", "audiostore", "imagespath" and "audioselected".
            share = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            // When external storage is mounted, the three folders sit under the external root.
            // Otherwise they fall back to the app-private directory returned by getDir.
            isPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (isPresent) {
                destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.temp_folder_name));
                audiofile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.ring_folder_name));
                finalpath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.Folder_name));

                // mkdirs also creates the missing parent account folder, so each of the three
                // folders can be created on its own.
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                if (!finalpath.exists()) {
                    finalpath.mkdirs();
                }
                if (!audiofile.exists()) {
                    audiofile.mkdirs();
                }
            } else {
                // getDir creates the private parent directory if needed, so mkdirs here only adds
                // the leaf folders.
                destination = new File(getDir(getString(R.string.account_name), Context.MODE_PRIVATE), getString(R.string.temp_folder_name));
                audiofile = new File(getDir(getString(R.string.account_name), Context.MODE_PRIVATE), getString(R.string.ring_folder_name));
                finalpath = new File(getDir(getString(R.string.account_name), Context.MODE_PRIVATE), getString(R.string.Folder_name));
                destination.mkdirs();
                audiofile.mkdirs();
                finalpath.mkdirs();

            }

            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap
            // memory for the loader.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            image_loader_options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.exit_sample_loading)
                    .showImageForEmptyUri(R.drawable.exit_sample_loading)
                    .showImageOnFail(R.drawable.exit_sample_loading)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            handler = new Handler();
            slideHandler = new Handler();

            mViewFlipper = findViewById(R.id.view_flipper);
            play = findViewById(R.id.btn_play);
            // The loop adds exactly one ImageView per list entry, even when decoding throws. The
            // flipper therefore has maxIndex children, which stopAtLastSlide relies on.
            maxIndex = EditorActivity.final_arrary.size();
            // Frames left by an earlier slideshow would otherwise be encoded after this one's.
            deleteDirectory(destination);

            // List order sets both the flipper order and the photo number of each frame, which is
            // also the order the encoder reads them in.
            for (int i = 0; i < maxIndex; i++) {
                try {
                    SelectedData sObj = EditorActivity.final_arrary.get(i);
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    String imagePath = sObj.getImagePath();
                    try {
                        // The same downscaled bitmap is used for the preview and for the saved
                        // frame, so the video frames have the preview's resolution before the
                        // encoder scales them.
                        Bitmap currentbitmapnew = decodeFile(imagePath);
                        imageView.setImageBitmap(currentbitmapnew);
                        saveImg(currentbitmapnew, "photo");
                    } catch (Exception ignore) {

                    }

                    mViewFlipper.addView(imageView);
                } catch (Exception e) {
                    e.toString();
                }
            }
            // Returning true consumes every touch, so the user cannot swipe the flipper. Slides
            // change only through play's timed flipping.
            mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The font is loaded from assets once and shared by both buttons.
            Typeface arial = Typeface.createFromAsset(getAssets(), "Arial.ttf");

            createvideo = findViewById(R.id.createvideo);
            createvideo.setTypeface(arial);

            audioButton = findViewById(R.id.audioButton);
            audioButton.setTypeface(arial);

            mediaPlayer = new MediaPlayer();

            slidetime = findViewById(R.id.slidetime);
            slidetime.setText("1 sec / slide");

            slideTimeBar = findViewById(R.id.volume_bar);
            slideTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the last clamped value shown in the label.
                int progressChanged = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is stored at once as seconds per slide under "framerate", and
                    // CreateVideo reads it from there. commit() writes synchronously. Zero would
                    // give the encoder a frame rate of 1/0, so one second is the least.
                    progressChanged = Math.max(1, progress);
                    slidetime.setText("" + progressChanged + " sec / slide");
                    editor = share.edit();
                    editor.putInt("framerate", progressChanged);
                    editor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            img_back = findViewById(R.id.img_back);

            // One listener serves all three buttons and picks the action by view id. The push-down
            // animation runs before the click is handled.
            PushDownAnim.setPushDownAnimTo(img_back, createvideo, audioButton)
                    .setScale(1, 10f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.img_back) {
                                onBackPressed();
                            } else if (v.getId() == R.id.createvideo) {
                                CreateVideo();
                            } else if (v.getId() == R.id.audioButton) {
                                audio();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the image bounds. The second decodes with a
     * power-of-two inSampleSize. Example with a 4000x3000 image: the loop doubles scale to 2
     * (2000x1500 halves), 4 (1000x750), then 8, because 4000/8/2 = 250 is below 320. The bitmap
     * comes out at about 500x375.
     */
    public Bitmap decodeFile(String path) {
        try {
            File f = new File(path);
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Each pass opens its own stream because the bounds pass has already read the first
            // one. try-with-resources closes both streams.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 320;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubling stops as soon as either side would drop below 320 after another halving. An
            // image under 640 pixels on either side therefore keeps scale 1.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
        }
        // Returns null when the file cannot be read. decodeStream also yields null for data it
        // cannot decode.
        return null;
    }

    /**
     * The picker is started without asking for a result. CreateVideo and play take the audio
     * choice from the shared preferences instead.
     */
    public void audio() {
        //add audio from your all path
        Intent intent = new Intent(ConvertActivity.this, RingdroidSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.ACTION_GET_CONTENT);

        startActivity(intent);

    }

    /**
     * Builds the input rate as "1/sec", which makes each frame last sec seconds. For example, sec
     * 3 gives "-r 1/3", so photo1 covers 0 to 3 s and photo2 covers 3 to 6 s. The audio path comes
     * from "audiostore" when "checksave" is true, otherwise from "audioorgpath".
     */
    public void CreateVideo() {

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destination)));
        mViewFlipper.stopFlipping();
        mediaPlayer.stop();

        // The default of 2 matches the field's initial value when the slider was never moved.
        sec = share.getInt("framerate", 2);
        framerate = "1/" + String.valueOf(sec);

        audiocheck = share.getBoolean("checksave", false);


        audiopathorg = share.getString("audioorgpath", "");
        audiopath = share.getString("audiostore", "");

        if (!audiocheck) {
            actualaudiopath = audiopathorg;
        } else {
            actualaudiopath = audiopath;
        }

        // Falls back to the "imagespath" preference when HomeActivity.vidName is null or empty.
        String originalFileName = HomeActivity.vidName;

        if (originalFileName == null || originalFileName.equalsIgnoreCase("")) {
            originalFileName = share.getString("imagespath", "");
        }

        // An existing file with this name is overwritten, because both commands pass -y.
        videoPath = finalpath + "/" + originalFileName + ".mp4";

        audioselected = share.getBoolean("audioselected", false);
        // The flag is cleared before encoding, so the next CreateVideo asks about a silent video
        // unless audio is selected again.
        if (audioselected) {
            editor = share.edit();
            editor.putBoolean("audioselected", false);
            editor.commit();
            String strInputPtrn = destination.getAbsolutePath();

            // The -r placed before the first -i sets the rate of the image input. photo%d.jpg
            // matches photo1.jpg, photo2.jpg and so on in sequence. The second -i adds the audio.
            // Frames are scaled to 1920x1920 and encoded with libx264 in yuv420p using the fastest
            // preset.
            String[] complexCommand = {"-y", "-r", framerate, "-i", strInputPtrn + "/photo%d.jpg", "-i", actualaudiopath, "-vf", "scale=1920:1920", "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", videoPath};

            ExecuteFFMPEGTask(complexCommand);
        } else {
            // Choosing Yes runs the same command without the audio input. Choosing No does nothing
            // and leaves the user on this screen.
            final AlertView alertView = new AlertView("Delete", "Do you want to make video without audio?", AlertStyle.DIALOG);
            alertView.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
                try {
                    String strInputPtrn = destination.getAbsolutePath();
                    String[] complexCommand = {"-y", "-r", framerate, "-i", strInputPtrn + "/photo%d.jpg", "-vf", "scale=1920:1920", "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", videoPath};

                    ExecuteFFMPEGTask(complexCommand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
            alertView.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

            }));
            alertView.show(ConvertActivity.this);

        }
    }

    /**
     * Writes the bitmap as photo-numbered JPEG frames at quality 100 through a buffered stream,
     * then asks the media scanner to index the file. Write errors are only logged, and the scan
     * request is still sent for the path.
     */
    public void saveImg(Bitmap bmp, String str) {
        //check the counter of saving images of destination folder
        countercheck++;

        if (!destination.exists()) {
            destination.mkdirs();
        }

        OutputStream fOut = null;
        String newfilepath = null;
        try {
            // The name is str plus the counter, e.g. "photo" and 3 give photo3.jpg, as the
            // encoder's photo%d.jpg pattern reads them.
            newfilepath = destination.toString() + "/" + str + countercheck + ".jpg";
            fOut = new FileOutputStream(newfilepath);

            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            try {
                // The finally block closes the buffered stream, which also closes fOut, even when
                // compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }
        RefreshGallery(newfilepath);
    }

    /**
     * From KitKat on, only the given file is sent to the media scanner. Older versions send
     * ACTION_MEDIA_MOUNTED with the file's URI instead.
     */
    public void RefreshGallery(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(filePath);
            Uri contentUri = Uri.fromFile(f);
            intent.setData(contentUri);
            sendBroadcast(intent);
        } else {
            File file = new File(filePath);
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }

    /**
     * Runs every second while the preview plays. Example with 3 slides and sec 2: countSlide
     * raises currentIndex at 2, 4 and 6 s, and the check after 6 s sees 3 == maxIndex. It then
     * stops the flipper, restores the play icon and cancels both runnables.
     */
    Runnable stopAtLastSlide = new Runnable() {
        public void run() {
            handler.postDelayed(this, 1 * 1000);
            if (currentIndex == maxIndex) {

                currentIndex = 0;

                mViewFlipper.stopFlipping();
                play.setBackgroundResource(android.R.drawable.ic_media_play);
                slideHandler.removeCallbacks(countSlide);
                // The repost at the top of run() is already queued when this runs, so removing it
                // here cancels that repost and ends the once-a-second loop.
                handler.removeCallbacks(stopAtLastSlide);
            }
        }
    };
    /**
     * Reposts itself every sec seconds, alongside the flipper's own interval of the same length.
     * It counts only while the flipper is flipping, so a paused preview does not advance the
     * count.
     */
    Runnable countSlide = new Runnable() {
        public void run() {

            slideHandler.postDelayed(this, sec * 1000);
            if (mViewFlipper.isFlipping()) {
                currentIndex = currentIndex + 1;

            }
        }
    };
    /**
     * Set true the first time audio playback starts. Nothing in this class sets it back, so later
     * starts go through the resume branch with seekTo.
     */
    boolean flagplay = false;
    /**
     * Playback position in milliseconds, saved on pause and used to resume.
     */
    int currentsecond = 0;

    /**
     * With audio, the view's tag holds the state: "Pause" means stopped and "Play" means running.
     * There are three branches: first start, pause, and resume from currentsecond. Without audio,
     * the temp flag toggles flipping on and off. Each start posts both runnables and each stop
     * removes them.
     */
    public void play(View view) {
        audioselected = share.getBoolean("audioselected", false);
        audiopath = share.getString("audiostore", "");
        // Preview always plays the "audiostore" path, whereas CreateVideo may use "audioorgpath"
        // depending on "checksave".
        actualaudiopath = audiopath;

        if (audioselected) {
            if (!mediaPlayer.isPlaying() && !flagplay && view.getTag().equals("Pause")) {
                try {
                    // If preparing the source throws, the catch below skips start, and the flipper
                    // and runnables are not started either.
                    audioPlayer(actualaudiopath);
                    mediaPlayer.start();
                    play.setBackgroundResource(android.R.drawable.ic_media_pause);
                    mViewFlipper.setFlipInterval(sec * 1000);
                    mViewFlipper.startFlipping();

                    flagplay = true;
                    view.setTag("Play");

                    handler.postDelayed(stopAtLastSlide, 1 * 1000);
                    slideHandler.postDelayed(countSlide, sec * 1000);

                } catch (Exception e) {
                    e.toString();
                }

            } else if (view.getTag().equals("Play")) {
                mediaPlayer.pause();
                currentsecond = mediaPlayer.getCurrentPosition();
                mViewFlipper.stopFlipping();
                // The resume posts both runnables again.
                handler.removeCallbacks(stopAtLastSlide);
                slideHandler.removeCallbacks(countSlide);

                play.setBackgroundResource(android.R.drawable.ic_media_play);
                view.setTag("Pause");

            } else {
                mediaPlayer.seekTo(currentsecond);
                mediaPlayer.start();
                play.setBackgroundResource(android.R.drawable.ic_media_pause);

                mViewFlipper.setFlipInterval(sec * 1000);
                mViewFlipper.startFlipping();
                view.setTag("Play");

                handler.postDelayed(stopAtLastSlide, 1 * 1000);
                slideHandler.postDelayed(countSlide, sec * 1000);

            }
        } else {
            if (!temp) {
                mViewFlipper.setFlipInterval(sec * 1000);
                mViewFlipper.startFlipping();
                play.setBackgroundResource(android.R.drawable.ic_media_pause);
                temp = true;
                handler.postDelayed(stopAtLastSlide, 1 * 1000);
                slideHandler.postDelayed(countSlide, sec * 1000);
            } else {

                mViewFlipper.stopFlipping();
                play.setBackgroundResource(android.R.drawable.ic_media_play);
                temp = false;
                handler.removeCallbacks(stopAtLastSlide);
                slideHandler.removeCallbacks(countSlide);
            }
        }
    }

    /**
     * reset returns the player to the idle state, which setDataSource requires. Errors from the
     * source are logged and rethrown so the caller can skip starting. prepare runs synchronously,
     * and an IllegalStateException from it is only logged.
     */
    public void audioPlayer(String path) throws IOException {
        //set up MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the FFmpeg binary works on this device. The version command is run only so its
     * output is logged.
     */
    private void loadFFMpegBinary() {
        FFmpeg ffmpeg_instance = FFmpeg.getInstance(ConvertActivity.this);
        if (ffmpeg_instance.isSupported()) {
            versionFFmpeg();
        } else {
            Log.e("FFMPEG :", "ffmpeg not supported!");
        }
    }

    private void versionFFmpeg() {
        FFmpeg.getInstance(ConvertActivity.this).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {


            @Override
            public void onSuccess(String message) {
                Log.d("VideoActivity", message);
            }

            @Override
            public void onProgress(String message) {
                Log.d("VideoActivity", message);

            }
        });
    }

    /**
     * The command runs asynchronously, and the callbacks drive the UI. onStart shows the progress
     * dialog, onFinish and onSuccess dismiss it, and onSuccess also deletes the working folders
     * and moves on. The task handle is kept in ffmpeg_task.
     */
    private void ExecuteFFMPEGTask(String[] ffmpeg_Command) {
        ffmpeg_task = FFmpeg.getInstance(ConvertActivity.this).execute(ffmpeg_Command, new ExecuteBinaryResponseHandler() {

            @Override
            public void onStart() {
                Log.e("FFMPEG :", "on start");
                VideoCreationProcessDialog();
            }

            @Override
            public void onFinish() {
                Log.e("FFMPEG :", "on finish");
                dialog.dismiss();

            }

            @Override
            public void onSuccess(String message) {
                dialog.dismiss();

                // The frames are deleted only after a successful encode, because the command reads
                // them from this folder. A rescan of the storage root then updates the gallery.
                if (destination.exists()) {
                    deleteDirectory(destination);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()))));
                    }

                }

                // The edit folder under the external root is deleted in the same way, followed by
                // the same rescan.
                File edit = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.edit_folder_name));
                if (edit.exists()) {
                    deleteDirectory(edit);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()))));
                    }
                }

                // False makes BackScreen open the video preview rather than just closing this
                // screen. It runs directly, or after the ad closes.
                IsBack = false;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                    ShowInterstitialAd();
                else
                    BackScreen();

            }

            @Override
            public void onProgress(String message) {
                Log.e("FFMPEG :", message);
            }

            @Override
            public void onFailure(String message) {
                // A failure is only logged. The frames stay in the temporary folder and the user
                // remains on this screen.
                Log.e("FFMPEG :", message);
            }
        });
    }

    /**
     * Deletes depth first: files are removed, subfolders recurse, and then the folder itself goes.
     * Individual delete results are ignored, so the return value is whether the final delete
     * succeeded, which fails if anything is left. It returns false when listFiles gives null, and
     * also for a path that does not exist.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Not cancelable, so the dialog stays up until the encode callbacks dismiss it.
     */
    private void VideoCreationProcessDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("Creating video...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Consent and ad loading run on every resume. The work is posted through runOnUiThread, which
     * runs it at once here because onResume is already on the UI thread.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview's runnables repost themselves, so they are removed with the player here.
        // A setup that failed early may have made neither.
        if (handler != null) {
            handler.removeCallbacks(stopAtLastSlide);
            slideHandler.removeCallbacks(countSlide);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Loads an ad only when ads are not removed and the device is online. An EEA user must have
     * consent set first, otherwise the consent process starts instead. In both paths, loading also
     * requires the "GOOGLE_PLAY_STORE_USERS_ONLY" flag.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(ConvertActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(ConvertActivity.this, ConvertActivity.this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    }
                }
            }
        }
    }

    /**
     * When the non-personalized flag is set, the request carries the "npa" extra for the AdMob
     * adapter. Closing the ad calls BackScreen, so navigation continues after the ad.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                        .build();
            }

            admob_interstitial = new InterstitialAd(ConvertActivity.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                public void onAdFailedToLoad(int i) {
                }

                public void onAdLoaded() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects the route BackScreen takes: true after the back button, false after a successful
     * encode.
     */
    boolean IsBack = false;

    /**
     * The back button shows the interstitial when ads are enabled, and BackScreen runs once the ad
     * closes.
     */
    @Override
    public void onBackPressed() {
        IsBack = true;

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    /**
     * Falls back to BackScreen right away when no ad object exists or the ad has not loaded, so
     * navigation does not wait for an ad.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * On back, the screen just finishes without a transition animation. After an encode, it
     * finishes the earlier image-selection and editor screens through their static references and
     * this screen too. It then opens VideoPreviewActivity with the output path under the extra
     * "videoname".
     */
    private void BackScreen() {
        if (IsBack) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (SelectImageActivity.selectImageActivity != null) {
                SelectImageActivity.selectImageActivity.finish();
            }
            if (EditorActivity.editorActivity != null) {
                EditorActivity.editorActivity.finish();
            }
            if (convertActivity != null) {
                convertActivity.finish();
            }
            Intent intent = new Intent(ConvertActivity.this, VideoPreviewActivity.class);
            intent.putExtra("videoname", videoPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
