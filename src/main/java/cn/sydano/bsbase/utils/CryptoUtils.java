/*
 * Callers fetch the key with getAesKey and pass it to decrypt.
 */
package cn.sydano.bsbase.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（AES/ECB/PKCS5Padding），密钥是应用自带的 16 字节常量。
 */
public class CryptoUtils {
    private static final byte[] AES_KEY = "sydano-bs-aeskey".getBytes(StandardCharsets.UTF_8);

    public static byte[] getAesKey() throws Exception {
        // Returns a copy so that callers cannot change the shared key array.
        return AES_KEY.clone();
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The input must be whole 16-byte blocks; if it is not, or the padding does not check out,
        // doFinal throws.
        return cipher.doFinal(data);
    }
}
