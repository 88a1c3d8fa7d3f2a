/*
 * Builds videos with an FFmpeg binary in three ways. It can mix a looping audio track into an
 * existing video, or turn one image plus music into a still-image video. It can also render a list
 * of pictures, each with an optional bottom caption and top-left watermark, into numbered frames
 * and encode them with optional background music. createVideo and the mix methods load the binary
 * first and run the command from the load-success callback. Frames and copied audio go to a
 * scratch directory that buildMp4 wipes on each run, and progress and outcome are forwarded to the
 * caller's ExecuteBinaryResponseHandler under a five-minute command timeout.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class VideoComposer {

    /**
     * 循环混入音频，原音频音量 x3
     */
    public static void mixAudioQuiet(String videoPath, String audioPath, String resultPath, ExecuteBinaryResponseHandler listener) {
        // amovie loops the audio file up to 9999 times as [s], the video's own audio [0] is
        // amplified into [a], and amix with duration=first ends at the length of [a]; a 30 s video
        // with an 8 s song gives 30 s of output with the song repeating.
        String dstCmd = "-i %s -filter_complex amovie=%s:loop=9999[s];[0]volume=3[a];[a][s]amix=duration=first:dropout_transition=0 %s";
        runMixCommand(videoPath, audioPath, resultPath, listener, dstCmd);
    }

    /**
     * 循环混入音频，原音频音量 x4
     */
    public static void mixAudioLoud(String videoPath, String audioPath, String resultPath, ExecuteBinaryResponseHandler listener) {
        // Same filter graph as mixAudioQuiet; only the volume factor differs.
        String dstCmd = "-i %s -filter_complex amovie=%s:loop=9999[s];[0]volume=4[a];[a][s]amix=duration=first:dropout_transition=0 %s";
        runMixCommand(videoPath, audioPath, resultPath, listener, dstCmd);
    }

    private static void runMixCommand(String videoPath, String audioPath, String resultPath, ExecuteBinaryResponseHandler listener, String dstCmd) {
        // The template is split on spaces before the paths go in, so a path containing a space
        // stays a single argument.
        final String[] cmds = dstCmd.split(" ");
        String[] paths = {videoPath, audioPath, resultPath};
        int next = 0;
        // Each token containing %s takes the next path, so the template must hold exactly three
        // such tokens in the order video, audio, result.
        for (int i = 0; i < cmds.length; i++) {
            if (cmds[i].contains("%s")) cmds[i] = String.format(cmds[i], paths[next++]);
        }
        final FFmpeg ffmpeg = FFmpeg.getInstance(TrackerApplication.getInstance());
        try {
            // The command runs only from the load-success callback; a load failure reaches the
            // listener as onFailure without onFinish.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    listener.onFailure("加载失败!");
                }

                @Override
                public void onSuccess() {
                    // 300000 ms gives the command at most five minutes.
                    ffmpeg.setTimeout(300000L);
                    try {
                        ffmpeg.execute(cmds, new ExecuteBinaryResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                LogUtil.debug("FFmpeg", "onStart");
                                listener.onStart();
                            }

                            @Override
                            public void onFailure(String s) {
                                super.onFailure(s);
                                LogUtil.debug("FFmpeg", s);
                                listener.onFailure(s);
                            }

                            @Override
                            public void onProgress(String message) {
                                String timeString = "";
                                // The lookbehind matches the digits, colons and dots right after
                                // time= in an FFmpeg status line, such as 00:01:23.45.
                                Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");
                                Scanner scanner = new Scanner(message);
                                timeString = scanner.findWithinHorizon(pattern, 0);
                                if (timeString == null) timeString = "";
                                float time = 0;
                                // Lines without a time= field produce no progress callback.
                                if (!timeString.equalsIgnoreCase("")) {
                                    //format to seconds
                                    String[] arr = timeString.split(":");
                                    // Converts hh:mm:ss.xx to seconds: 00:01:23.45 gives 0*3600 +
                                    // 1*60 + 23.45 = 83.45, which is sent to the listener as the
                                    // string 83.45.
                                    time = Integer.parseInt(arr[0]) * 3600
                                        + Integer.parseInt(arr[1]) * 60
                                            + Float.parseFloat(arr[2]);
                                    listener.onProgress(time + "");
                                    LogUtil.debug("FFmpegonProgress++", message);
                                }
                            }

                            @Override
                            public void onSuccess(String s) {
                                LogUtil.debug("FFmpeg", s);
                                listener.onSuccess(s);
                            }

                            @Override
                            public void onFinish() {
                                LogUtil.debug("FFmpeg", "onFinish");
                                listener.onFinish();
                            }
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // A command already running counts as a failure, and onFinish is sent too
                        // so callers that clean up there still run.
                        LogUtil.error("FFmpeg", e.getMessage());
                        listener.onFailure(e.getMessage());
                        listener.onFinish();
                    }
                }
            });

        } catch (FFmpegNotSupportedException e) {
            listener.onFailure("对不起,您的手机不支持合成!" + e.toString());
        }
    }

    /**
     * PIC TO VIDEO
     */
    public static void imageToVideo(String musicPath, String imgPath, String videoPath, ExecuteBinaryResponseHandler listener) {
        //resize image
        File newImg = new File(new File(imgPath).getParent() + "/new.jpg");
        // The resized copy is written as new.jpg in the source image's folder, replacing any
        // earlier file of that name.
        try {
            Bitmap originBmp = ImageUtils.decodeFile(imgPath);
            // If the source cannot be decoded, the method returns without running FFmpeg or
            // calling the listener.
            if (originBmp == null) return;

            Bitmap newBmp = ImageUtils.scaleToWidth(originBmp, 480, true);
            if (newBmp != null) {
                // copy yields a separate ARGB_8888 bitmap, so the scaled one is recycled unless
                // both are the same object.
                Bitmap videoBitmap = newBmp.copy(Bitmap.Config.ARGB_8888, true);
                if (newBmp != videoBitmap) {
                    newBmp.recycle();
                }
                FileUtils2.saveBitmap(videoBitmap, newImg);
                videoBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        //FFmpeg
        String[] cmders = {"-i", musicPath, "-loop", "1", "-framerate", "1", "-i", newImg.getAbsolutePath(),
            "-c:a", "copy", "-shortest", "-s", "480x480", "-strict", "-1", videoPath};
        // Music is the first input and is copied unchanged. The image loops at 1 frame per second
        // with no end, so -shortest stops at the end of the music, and -s forces 480x480 frames.
        runFFmpegCommand(TrackerApplication.getInstance(), cmders, listener);
    }

    /**
     * @param context    上下文环境
     * @param everyTime  输入帧率（-framerate）
     * @param imgList    图片地址list
     * @param musicPath  背景音乐地址，可为空
     * @param ffmpegPath mp4保存地址
     * @param listener   FFmpeg情况监听器
     */
    public static void createVideo(Context context, float everyTime, List<PicEntry> imgList, String musicPath, String ffmpegPath, ExecuteBinaryResponseHandler listener) {
        // Any existing file at the output path is removed before the binary loads.
        FileUtils2.deleteFile(ffmpegPath);
        final FFmpeg ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    ToastUtils.showToast("加载失败!");
                    listener.onFailure("加载失败!");
                }

                @Override
                public void onSuccess() {
                        // Frames are built only after the binary has loaded, inside this callback.
                        buildMp4(context.getApplicationContext(), everyTime, imgList, musicPath, ffmpegPath, listener);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // On an unsupported device only a toast appears; the listener gets no call.
            ToastUtils.showToast("对不起,您的手机不支持转换!");
        }
    }

    private static void buildMp4(Context context, float frameRate, @Nullable List<PicEntry> picStrList,
                            @Nullable String musicPath, @NonNull String outPutPath, ExecuteBinaryResponseHandler listener) {
        LogUtil.info("FFmpeg", "createMp4 picStrList: " + (picStrList == null ? "null" : picStrList.size()));
        // A null or empty list returns at once with no listener callbacks.
        if (picStrList == null || picStrList.isEmpty()) {
            return;
        }
        String envPath = getConvertDir(context.getApplicationContext()).getAbsolutePath();
        // Clears frames and audio from a previous run; image2 reads consecutive numbers until one
        // is missing, so leftover img_NN files would join the sequence.
        FileUtils2.deleteRecursively(envPath);

        // The first picture's extension is used for every frame name, to match the single input
        // pattern handed to FFmpeg.
        String fileExtension = FileUtils2.getFileExtension(picStrList.get(0).path);
        for (int i = 0, len = picStrList.size(); i < len; i++) {
            PicEntry picEntry = picStrList.get(i);
            // Pads to two digits to match img_%02d: index 3 gives img_03, 10 gives img_10, and 100
            // gives img_100, which %02d also prints.
            String destName = (i > 9 ? "img_" : "img_0") + i + "." + fileExtension;
            String ffmpegPath = envPath + File.separator + destName;

            drawFrame(context.getApplicationContext(), picEntry, ffmpegPath);
        }
        String audioDir = "";
        // Music is optional; it is copied into the scratch directory as audio.<ext>, and an empty
        // audioDir later drops all audio arguments.
        if (!TextUtils.isEmpty(musicPath)) {
            audioDir = envPath + File.separator + "audio." + FileUtils2.getFileExtension(musicPath);
            copyFile(musicPath, audioDir);
        }

        String[] cmd = buildFfmpegArgs(frameRate, outPutPath, envPath, fileExtension, audioDir);

        // A null listener is replaced by a default handler, since runFFmpegCommand calls the
        // listener unconditionally.
        runFFmpegCommand(context, cmd, listener == null ? new ExecuteBinaryResponseHandler() : listener);
    }

    @NonNull
    private static String[] buildFfmpegArgs(float frameRate, @NonNull String outPutPath, String envPath,
                                            String fileExtension, @Nullable String audioDir) {
        ArrayList<String> argList = new ArrayList<>();
        argList.add("-framerate");
        // Input rate in frames per second: 0.5 shows each picture for 2 s, while -r 25 below sets
        // the output rate.
        argList.add(String.valueOf(frameRate));
        argList.add("-f");
        argList.add("image2");
        argList.add("-i");
        argList.add(envPath + "/img_%02d." + fileExtension);

        if (!TextUtils.isEmpty(audioDir)) {
            // 添加音乐
            argList.add("-f");
            argList.add("lavfi");
            argList.add("-i");
            // loop=0 repeats the track with no end, and asetpts rebuilds timestamps from the
            // sample count N/SR so the looped audio runs on continuously.
            argList.add("amovie=" + audioDir + ":loop=0,asetpts=N/SR/TB");
        }

        argList.add("-c:v");
        argList.add("libx264");
        argList.add("-r");
        argList.add("25");
        argList.add("-pix_fmt");
        argList.add("yuv420p");
        argList.add("-vf");
        // Rounds each dimension down to an even number, which yuv420p needs: 480x641 becomes
        // 480x640.
        argList.add("scale=trunc(iw/2)*2:trunc(ih/2)*2");
        if (!TextUtils.isEmpty(audioDir)) {
            // Because the looped audio never ends, -shortest ends the output when the picture
            // frames run out.
            argList.add("-shortest"); // 根据音频调整输出
        }
        argList.add(outPutPath);
        String[] cmds = argList.toArray(new String[0]);
        return cmds;
    }

    private static void copyFile(String musicPath, String audioDir) {
        try {
            FileUtils.copyFile(musicPath, audioDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void runFFmpegCommand(Context context, String[] cmds, @NonNull final ExecuteBinaryResponseHandler listener) {
        LogUtil.info("FFmpeg", "cmd: " + Arrays.toString(cmds));
        final FFmpeg ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
        // Five-minute limit for the whole command.
        ffmpeg.setTimeout(300000L);

        try {
            ffmpeg.execute(cmds, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    listener.onStart();
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    // Besides reaching the listener, a failure also shows a toast with the FFmpeg
                    // message.
                    ToastUtils.showToast("视频生成失败:" + s);
                    LogUtil.error("FFmpeg", s);
                    listener.onFailure(s);
                }

                @Override
                public void onProgress(String s) {
                    LogUtil.info("FFmpeg", s);
                    listener.onProgress(s);
                }

                @Override
                public void onSuccess(String s) {
                    LogUtil.info("FFmpeg", s);
                    listener.onSuccess(s);
                }

                @Override
                public void onFinish() {
                    LogUtil.info("FFmpeg", "onFinish");
                    listener.onFinish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            LogUtil.error("FFmpeg", e.getMessage());
            listener.onFailure(e.getMessage());
            listener.onFinish();
        }
    }

    /**
     * 根据水印图片
     */
    private static void drawFrame(Context context, @NonNull PicEntry picEntry, String destFilePath) {
        Bitmap originBmp = null;
        try {
            // Each frame is decoded and scaled to 480 px wide, then copied to a mutable ARGB_8888
            // bitmap that Canvas can draw on. The caption and then the watermark are drawn, and
            // the result is saved to destFilePath.
            originBmp = ImageUtils.decodeFile(picEntry.path);
            // A picture that cannot be decoded writes no frame file.
            if (originBmp == null) return;
            Bitmap newBmp = ImageUtils.scaleToWidth(originBmp, 480, true);
            if (newBmp != null) {
                Bitmap videoBitmap = newBmp.copy(Bitmap.Config.ARGB_8888, true);
                if (newBmp != videoBitmap) {
                    newBmp.recycle();
                }

                Canvas canvas = new Canvas(videoBitmap);
                drawBottomText(context, videoBitmap, canvas, picEntry);
                drawWatermark(context, videoBitmap, canvas, picEntry);
                FileUtils2.saveBitmap(videoBitmap, new File(destFilePath));
                videoBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private static void drawWatermark(Context context, Bitmap bitmap, Canvas canvas, @NonNull PicEntry picEntry) {
        // Null or empty watermark text draws nothing, not even the icon.
        if (!TextUtils.isEmpty(picEntry.watermark)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap localBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.pregnancy_picture_watermark);
            // The flag chooses a black tint for the icon and black text; otherwise the icon keeps
            // its colours and the text uses photo_watermaker.
            boolean needsDarkWatermark = needsDarkWatermark(bitmap, localBM.getWidth() + 13);
            if (needsDarkWatermark) {
                paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            }
            // The icon sits 13 px from the top-left corner; the text is centred on an x and
            // baseline derived from the icon size plus fixed offsets.
            canvas.drawBitmap(localBM, 13, 13, paint);
            paint.setColorFilter(null);
            paint.setTextSize(24);
            paint.setColor(ContextCompat.getColor(context, needsDarkWatermark ? R.color.black : R.color.photo_watermaker));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(picEntry.watermark, 13 + localBM.getHeight() / 2 + 10, 13 + localBM.getWidth() / 2 + 12 + 4, paint);
            localBM.recycle();
        }
    }

    private static void drawBottomText(Context context, Bitmap bitmap, Canvas canvas, @NonNull PicEntry picEntry) {
        if (!TextUtils.isEmpty(picEntry.bottomText)) {
            Bitmap localBM = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pregnancy_pictures_mask_480);
            // The mask's top is the bitmap height minus the mask height, so a 120 px mask on a 640
            // px frame starts at 520 and ends flush with the bottom edge.
            canvas.drawBitmap(localBM, 0, bitmap.getHeight() - localBM.getHeight(), null); // 底部阴影

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(24);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            // Centred horizontally, with the baseline 15 px above the bottom edge so the text sits
            // on the mask.
            canvas.drawText(picEntry.bottomText,
                    bitmap.getWidth() / 2,
                    bitmap.getHeight() - 15, paint);
            localBM.recycle();
        }
    }

    private static File getConvertDir(Context context) {
        // External app storage is preferred; otherwise the path is ConverDir under internal
        // storage, which this method does not create.
        File parentDir = context.getExternalFilesDir("ConverDir");
        if (parentDir != null && parentDir.exists() && parentDir.isDirectory()) {
            return parentDir;
        }

        parentDir = context.getFilesDir();
        return new File(parentDir, "ConverDir");
    }

    private static boolean needsDarkWatermark(Bitmap bitmap, int wmTop) {
        return false;
    }

    /**
     * Orders pictures by path string; compareTo casts its argument, so comparing with anything but
     * a PicEntry throws ClassCastException.
     */
    public static class PicEntry implements Comparable {
        String path;
        @Nullable String bottomText;
        @Nullable String watermark;

        public PicEntry(String path, @Nullable String bottomText, @Nullable String watermark) {
            this.path = path;
            this.bottomText = bottomText;
            this.watermark = watermark;
        }

        public int compareByPath(@NonNull PicEntry picEntry) {
            return path.compareTo(picEntry.path);
        }

        @Override
        public int compareTo(@NonNull Object o) {
            return compareByPath((PicEntry) o);
        }
    }
}
