/*
 * Packs outgoing rows {Revision, Data} into a ValueMap package with Label, Version, Encrypted,
 * Compressed, Count and Row1..RowN, and unpack reverses the process. Each row's text is UTF-8
 * encoded, then gzipped if compressed, then AES-CBC encrypted with a random IV in front if
 * encrypted, then Base64 encoded. unpack undoes these steps in reverse order, following the flags
 * written in the package rather than this instance's own. The AES key is derived again on every
 * call from key and salt. DataExchanger reads revision and advances it after each send.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppLogger;
import unnamed.PackageSource;
import unnamed.ValueException;
import unnamed.ValueMap;
import unnamed.ValueSet;

/**
 * Packs an account's outgoing rows into a package and unpacks received ones. With a key and salt the
 * data of each row is encrypted (AES, the key is the SHA-256 of key and salt); packed data may also
 * be compressed. Revision is the newest row already sent.
 */
class DataSync
{
    /**
     * Only the first source is used, for the label and version, so an empty array makes getLabel
     * and pack throw ArrayIndexOutOfBoundsException.
     */
    final PackageSource[] sources;
    final int programCode;
    final String host;
    final String token;
    final boolean compressed;
    /**
     * The two key-bearing constructors leave this true; the keyless constructor overrides it from
     * its argument after delegating.
     */
    boolean encrypted;

    /**
     * The highest revision already sent; readOutgoing asks only for rows above it.
     */
    int revision;

    private byte[] key;
    private byte[] salt;

    DataSync(PackageSource[] sources, String appPath, AppLogger logger, int programCode,
             byte[] key, String host, byte[] salt, String token, int revision, boolean compressed)
    {
        this.sources = sources;
        this.programCode = programCode;
        this.key = key;
        this.host = host;
        this.salt = salt;
        this.token = token;
        this.revision = revision;
        this.encrypted = true;
        this.compressed = compressed;
    }

    DataSync(PackageSource[] sources, String appPath, AppLogger logger, int programCode,
             String key, String host, String salt, String token, int revision, boolean compressed)
    {
        // A null key or salt string throws NullPointerException at getBytes.
        this(sources, appPath, logger, programCode, key.getBytes(StandardCharsets.UTF_8), host,
             salt.getBytes(StandardCharsets.UTF_8), token, revision, compressed);
    }

    DataSync(PackageSource[] sources, String appPath, AppLogger logger, int programCode,
             int revision, boolean encrypted, boolean compressed)
    {
        // Delegates with empty key, host, salt and token, then replaces the encrypted value that
        // the delegate set to true.
        this(sources, appPath, logger, programCode, new byte[0], "", new byte[0], "", revision, compressed);
        this.encrypted = encrypted;
    }

    String getLabel()
    {
        return sources[0].getLabel();
    }

    /**
     * Package of rows {Integer Revision, String Data}: Label, Version, Count and Row1..RowN.
     */
    ValueMap pack(ArrayList rows) throws IOException, GeneralSecurityException
    {
        ValueMap pkg = new ValueMap();
        pkg.put("Label", getLabel());
        pkg.put("Version", sources[0].getVersion());
        // The flags travel with the package so the receiver can undo exactly the steps the sender
        // applied.
        pkg.put("Encrypted", Integer.valueOf(encrypted ? 1 : 0));
        pkg.put("Compressed", Integer.valueOf(compressed ? 1 : 0));
        pkg.put("Count", Integer.valueOf(rows.size()));
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] row = (Object[]) rows.get(i);
            // Without compression, 3 bytes of text are padded to 16 by PKCS5, the 16-byte IV
            // brings that to 32, and Base64 turns it into 44 characters.
            byte[] data = ((String) row[1]).getBytes(StandardCharsets.UTF_8);
            if (compressed) data = gzip(data);
            if (encrypted) data = crypt(Cipher.ENCRYPT_MODE, data);

            ValueMap packed = new ValueMap();
            packed.put("Revision", (Integer) row[0]);
            packed.put("Data", Base64.getEncoder().encodeToString(data));
            // Rows are numbered from 1 to match unpack's loop from 1 to Count.
            pkg.put("Row" + (i + 1), packed);
        }
        return pkg;
    }

    /**
     * The rows of a received package, each {Integer Revision, String Data}.
     */
    ArrayList unpack(ValueSet pkg) throws ValueException, IOException, GeneralSecurityException
    {
        ArrayList rows = new ArrayList();
        // A Count of 0 returns an empty list.
        for (int i = 1; i <= pkg.getInteger("Count").intValue(); i++)
        {
            ValueSet packed = pkg.getSet("Row" + i);
            byte[] data = Base64.getDecoder().decode(packed.getString("Data"));
            // A flag other than 1 skips the step; decryption must come before gunzip because
            // packing compressed first.
            if (pkg.getInteger("Encrypted").intValue() == 1) data = crypt(Cipher.DECRYPT_MODE, data);
            if (pkg.getInteger("Compressed").intValue() == 1) data = gunzip(data);
            rows.add(new Object[] { packed.getInteger("Revision"), new String(data, StandardCharsets.UTF_8) });
        }
        return rows;
    }

    /**
     * Encrypted data starts with its 16-byte initialisation vector.
     */
    private byte[] crypt(int mode, byte[] data) throws GeneralSecurityException
    {
        // Key bytes followed by salt bytes hash to 32 bytes, so the cipher runs as AES-256.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key);
        digest.update(salt);
        SecretKeySpec aesKey = new SecretKeySpec(digest.digest(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        if (mode == Cipher.DECRYPT_MODE)
        {
            // The first 16 bytes are the IV and the rest is ciphertext, so 48 bytes of input give
            // 32 bytes to decrypt.
            cipher.init(mode, aesKey, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        }

        byte[] iv = new byte[16];
        // A fresh random IV on each call makes equal rows encrypt differently.
        new SecureRandom().nextBytes(iv);
        cipher.init(mode, aesKey, new IvParameterSpec(iv));
        byte[] out = cipher.doFinal(data);
        // copyOf puts the IV first and zero-fills the rest, which the ciphertext then overwrites
        // from index 16.
        byte[] result = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, result, 16, out.length);
        return result;
    }

    private static byte[] gzip(byte[] data) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(data);
        // close writes the gzip trailer, so the bytes must be taken after it.
        out.close();
        return bytes.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException
    {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which stops the loop.
        for (int n; (n = in.read(buffer)) > 0;)
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /**
     * Wipes the key and the salt.
     */
    synchronized void close()
    {
        // The arrays are zeroed in place, and the instance keeps using the same arrays afterwards.
        Arrays.fill(key, (byte) 0);
        Arrays.fill(salt, (byte) 0);
    }
}
