/*
 * STAND-IN, not the real service. The signing key of the billing stand-in (com.huawei.hms.iap):
 * ChannelServices.pay signs each purchase it makes with the private key, and the platform server
 * stand-in checks a purchase's signature with the public key, as a game server holds the channel's
 * public key. A new key pair is made for each run.
 */
package standin.channel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;

public final class BillingKey {
    private static final KeyPair KEYS = generate();

    private BillingKey() {
    }

    /** The purchase data's signature (RSA-PSS over SHA-256), in Base64. */
    static String sign(String data) {
        try {
            Signature signer = signature();
            signer.initSign(KEYS.getPrivate());
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True only when the signature is the one the billing stand-in made for this purchase data. */
    public static boolean verify(String data, String signature) {
        if (data == null || signature == null) return false;
        try {
            Signature verifier = signature();
            verifier.initVerify(KEYS.getPublic());
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static Signature signature() throws GeneralSecurityException {
        Signature s = Signature.getInstance("RSASSA-PSS");
        s.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        return s;
    }

    private static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
