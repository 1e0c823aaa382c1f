// Stand-in for PassGuard's PassGuardEdit (Microdone secure input, vendor library with a licence): a plain EditText
// that refuses to hand out ciphertext or digests while no licence is set.
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
    public static final boolean KEY_NONE_CHAOS = false;
    private static String license;
    private String cipherKey;
    private String matchRegex;
    private doAction showAction, hideAction;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLicense(String l) {
        license = l;
    }

    private static boolean licensed() {
        return license != null && license.length() > 0;
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setMaxLength(int max) {
        setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(max)});
    }

    public void setButtonPress(boolean press) {
    }

    public void setReorder(boolean reorder) {
    }

    public void setClip(boolean clip) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void useNumberPad(boolean numberPad) {
        setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
    }

    public void setMatchRegex(String regex) {
        matchRegex = regex;
    }

    public void setKeyBoardShowAction(doAction action) {
        showAction = action;
    }

    public void setKeyBoardHideAction(doAction action) {
        hideAction = action;
    }

    public void setCipherKey(String key) {
        cipherKey = key;
    }

    public void initPassGuardKeyBoard() {
    }

    public void StartPassGuardKeyBoard() {
        if (showAction != null) showAction.doActionFunction();
    }

    /** The secure keyboard shows with the focus and hides when the focus goes. */
    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            StartPassGuardKeyBoard();
        } else if (hideAction != null) {
            hideAction.doActionFunction();
        }
    }

    public int getKeyboardHeight() {
        return 0;
    }

    public int getLength() {
        return getText().length();
    }

    public void clear() {
        setText("");
    }

    public boolean checkMatch() {
        return matchRegex != null && Pattern.compile(matchRegex).matcher(getText()).find();
    }

    /** The input, AES-encrypted with the cipher key; "" (refused) without a licence or a key. */
    public String getAESCiphertext() {
        if (!licensed() || cipherKey == null || getLength() == 0) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(cipherKey.getBytes("UTF-8")), "AES"));
            return Base64.encodeToString(c.doFinal(getText().toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The input's MD5 in hex; "" (refused) without a licence. */
    public String getMD5() {
        if (!licensed() || getLength() == 0) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
