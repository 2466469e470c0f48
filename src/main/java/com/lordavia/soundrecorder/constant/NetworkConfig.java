/*
 * Provides the app's remote-settings Configuration through one shared instance. On first request
 * it reads an encrypted file from the configs folder, then falls back to the bundled asset named
 * config, and finally to built-in defaults. Each source is hex text that is AES-decrypted with
 * AES_KEY and parsed from JSON by Gson. Any read, decode or parse error is logged and treated as a
 * missing source, and the first result is cached for all later calls. Static helpers also choose a
 * shared storage folder and run chmod on a path.
 */
package com.lordavia.soundrecorder.constant;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NetworkConfig {
    private final static String CONFIG_FILE_SHARE_FOLDER_NAME = "configs";
    private final static String CONFIG_FILE_NAME = "config";
    private static NetworkConfig mInstance;
    private Context mContext;
    private Configuration mConfig;

    private static String KEY_CONFIG_LOADED_TIME = "_config_last_update_time";
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String TAG = "NetworkConfig";

    public NetworkConfig(Context context) {
        mContext = context;
    }

    /**
     * Not synchronized. The context from the first call is stored and kept for the life of the
     * process, and later arguments are ignored.
     */
    public final static NetworkConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkConfig(context);
        }
        return mInstance;
    }

    /**
     * getSettings never yields null, since the defaults are the last fallback, but the URL itself
     * can be null if the loaded JSON lacked it.
     */
    public final static String getAppShareIconUrl(Context context) {
        return getInstance(context).getSettings().getAppShareIconUrl();
    }

    /**
     * 默认配置
     *
     * @return
     */
    private Configuration getDefaultSetting() {
        Configuration entry = new Configuration();

        // This is the same fixed literal comparison as in DataApplication: it is false, so the pro
        // share icon becomes the default.
        if("version_google_play_pro".startsWith("version_google_play_free")){
            entry.setAppShareIconUrl(AppConfig.APP_SHARE_ICON_URL);
        }else{
            entry.setAppShareIconUrl(AppConfig.APP_PRO_SHARE_ICON_URL);
        }

        return entry;
    }

    /**
     * 获取第一次的配置
     *
     * @return
     */
    public synchronized Configuration getSettings() {
        // On first access takes the config file, else the bundled asset, else the built-in
        // defaults; later calls return the same object.
        if (mConfig == null) {
            mConfig = loadFromFile();
            if (mConfig == null) {
                mConfig = loadFromAssets();
            }
            if (mConfig == null) {
                mConfig = getDefaultSetting();
            }
        }

        return mConfig;
    }

    /**
     * 从文件加载配置
     *
     * @return
     */
    private Configuration loadFromFile() {
        Configuration setting = null;
        // A missing file gives null without logging, letting getSettings move on to the asset.
        File configFile = getConfigFile();

        if (configFile.exists()) {

            // try-with-resources closes the stream even when decryption or parsing throws.
            try (FileInputStream inputStream = new FileInputStream(configFile)) {

                setting = loadFromStream(inputStream);

            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        return setting;
    }

    private File getConfigFile() {
        File folder = getSharedFolder(mContext, CONFIG_FILE_SHARE_FOLDER_NAME);

        return new File(folder, CONFIG_FILE_NAME);
    }

    public static File getSharedFolder(Context context, String folderName) {
        File folder;

        // The app-specific external directory is used only when storage is mounted and the
        // directory exists. Otherwise getDir returns a private internal directory of that name,
        // creating it if needed.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            folder = context.getExternalFilesDir(folderName);
            if (folder != null && folder.exists() && folder.isDirectory()) {
                return folder;
            }
        }

        //The external storage is not mounted, failed to get external files dir, use the inner private files dir.
        folder = context.getDir(folderName, Context.MODE_PRIVATE);

        return folder;

    }

    /**
     * Runs chmod -R with the given mode and reports success when the process's error stream ends
     * before yielding a single byte. The exit code is not read, and an IOException or a missing
     * path gives false.
     */
    public static boolean chmodFile(String mode, File path) {
        boolean isSuccess = false;
        if (path.exists()) {
            String cmd = "chmod -R " + mode + " " + path.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            InputStream is = null;
            try {
                Process proc = runtime.exec(cmd);
                is = proc.getErrorStream();
                // 错误输出为空表示命令执行成功
                int result = is.read();
                // read blocks until chmod writes an error byte or closes its error stream, so in
                // the normal case this waits for the command to end.
                if (result == -1) {
                    isSuccess = true;
                }
            } catch (IOException e) {

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return isSuccess;
    }

    private Configuration loadFromAssets() {
        Configuration setting = null;
        InputStream inputStream = null;

        try {
            AssetManager assetManager = mContext.getResources().getAssets();
            // A missing asset throws here and is logged like any other failure, returning null.
            inputStream = assetManager.open("config");

            setting = loadFromStream(inputStream);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return setting;
    }

    private Configuration loadFromStream(InputStream stream) throws IOException {
        // The whole stream is read as UTF-8 hex text. Decryption failures are rethrown as
        // IOException, including a NumberFormatException from bad hex, so the callers' single
        // catch handles them all.
        String encrypted = streamToString(stream);

        String jsonString = null;
        try {
            jsonString = decryptWithRawKey(AES_KEY, encrypted);
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }

        Configuration config = null;
        // Gson returns null for empty JSON text, which getSettings then treats as a missing
        // source.
        if (jsonString != null)
            config = new Gson().fromJson(jsonString, Configuration.class);

        return config;
    }

    //The key is used as the raw AES key bytes.
    //The encrypted data is hex encoded AES ciphertext.
    private static byte[] decrypt(byte[] raw, byte[] encrypted)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

        // Plain "AES" takes the provider's default mode and padding. The key must be 16, 24 or 32
        // bytes, or init throws InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Reads two hex digits per byte: "0aff" gives 0x0a and 255, which byteValue stores as -1. An
     * odd trailing character is dropped, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String decryptWithRawKey(String seed, String encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        // The key bytes come from the string in the platform's default charset, and the decrypted
        // bytes are decoded with that same charset.
        byte[] rawKey = seed.getBytes();
        byte[] enc = toByte(encrypted);

        byte[] result = decrypt(rawKey, enc);
        return result == null ? null : new String(result);
    }

    private String streamToString(InputStream is)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1, so the full content is in memory
        // before decoding.
        byte[] buffer = new byte[4096];
        int readBytes;
        while ((readBytes = is.read(buffer)) != -1) {
            bytes.write(buffer, 0, readBytes);
        }

        return new String(bytes.toByteArray(), "UTF-8");
    }
}
