/*
 * Builds an identifier for the installed app from its signing certificate. The first signature
 * from PackageManager is parsed into a certificate, and its encoded bytes are SHA-1 hashed,
 * hex-encoded and split into colon-separated pairs. getPackageSignature then appends ";" and the
 * package name, giving the fingerprint, a semicolon and the package name.
 */
package com.tortemex.ecargroupon.lifecycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {
    public static String getPackageSignature(Context context) {
        String packageName = context.getPackageName();

        StringBuilder sb = new StringBuilder();
        // If package lookup or certificate parsing throws, the signature part stays empty and the
        // result is ";" followed by the package name.
        String signature = getFormattedSignature(context, packageName);
        sb.append(signature + ";");
        sb.append(packageName);
        return sb.toString();
    }

    private static String getFormattedSignature(Context context, String packageName) {
        String sigHash = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is used.
            Signature signature = packageInfo.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("");
            InputStream input = new ByteArrayInputStream(signature.toByteArray());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(input);
            sigHash = getCertificateHash(cert);

        }catch (PackageManager.NameNotFoundException nne) {
            nne.printStackTrace();
        } catch (CertificateException ce) {
            ce.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();

        // A colon follows each odd index except the last, so "A1B2C3" becomes "A1:B2:C3".
        for (int i = 0; i < sigHash.length(); i++) {
            sb.append(sigHash.charAt(i));
            if (i > 0 && i % 2 == 1 && i < sigHash.length() - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    static String getCertificateHash(X509Certificate cert) {
        String sigHash = null;
        try {
            // The SHA-1 digest is 20 bytes, so this is 40 hex characters; it is null if the
            // certificate cannot be encoded.
            sigHash = HexEncoder.toHex(sha1(cert.getEncoded()));
        } catch (CertificateEncodingException ce) {
            // lets not throw an exception unnecessarily
            sigHash = null;
        }
        return sigHash;
    }

    static byte[] sha1(byte dataBytes[]) {
        byte digestBytes[] = null;
        try {
            // Returns null when SHA1 is unavailable.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            digestBytes = md.digest(dataBytes);
        } catch (NoSuchAlgorithmException e) {
        }
        return digestBytes;
    }

    static class HexEncoder {
        public static String toHex(byte[] bytes) {
            char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
            StringBuilder buffer = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                // Masking before the shift keeps negative bytes in range: 0xFF gives indexes 15
                // and 15, so "FF". Each byte yields two uppercase digits, high nibble first.
                buffer.append(hexDigits[(bytes[i] & 0xF0) >> 4]);
                buffer.append(hexDigits[bytes[i] & 0x0F]);
            }
            return buffer.toString();
        }
    }

}
