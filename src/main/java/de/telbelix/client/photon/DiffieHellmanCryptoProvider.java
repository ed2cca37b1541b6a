/*
 * Performs a Diffie-Hellman key agreement over a fixed prime and generator, then turns the agreed
 * secret into an AES key for symmetric encryption. The constructor draws a random private exponent
 * and computes the public key, which publicKeyArray exposes for sending to the other party. When
 * the other party's public key arrives, deriveSharedKey computes the shared secret, hashes it with
 * SHA-256 and builds the key, IV and cipher that encrypt and decrypt reuse. encrypt, decrypt and
 * toString therefore all depend on deriveSharedKey having run first, since cipher stays null until
 * then.
 */
package de.telbelix.client.photon;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DiffieHellmanCryptoProvider
{
    private static final String OakleyGenerator = "22";
    /**
     * Generator parsed in base 10 from the string above; it and Prime are static, so every
     * instance works in the same group.
     */
    private static final BigInteger PrimeRoot = new BigInteger(OakleyGenerator, 10);
    private static final BigInteger Prime = new BigInteger(OakleyGroups.OakleyPrime768);
    protected static final byte EncryptionParameters = 1;

    private BigInteger privateKey;// random
    /**
     * Set only by deriveSharedKey; sharedKeyArray holds the same value as magnitude bytes, with
     * any leading sign byte removed.
     */
    private BigInteger sharedKey;//
    private byte[] sharedKeyArray;//
    private BigInteger publicKey;// g^x mod p

    // symmetric encryption uses the shared key
    private Cipher cipher;
    private SecretKeySpec skeySpec;
    private IvParameterSpec ivSpec;

    public DiffieHellmanCryptoProvider()
    {
        // random private key
        privateKey = GenerateRandomSecret(160);
        publicKey = calculatePublicKey();
    }
    
    /**
     * Draws sizeInBits-bit probable primes until one lies strictly between 0 and Prime-1, the
     * range the private exponent must fall in.
     */
    private  BigInteger GenerateRandomSecret(int sizeInBits) 
    {
        BigInteger modulus = Prime.subtract(BigInteger.ONE);
        BigInteger value;
        do
        {
            value = BigInteger.probablePrime(sizeInBits, new SecureRandom());
        }
        while(value.compareTo(BigInteger.ZERO) == 0 || value.compareTo(modulus) >= 0);
        return value;
    }
    
    /**
     * Returns (PrimeRoot^privateKey) mod Prime
     */
    private BigInteger calculatePublicKey() 
    {
        return PrimeRoot.modPow(privateKey, Prime);
    }
    
    /**
     * Returns (theirPublicKey^privateKey) mod Prime
     * @param theirPublicKey Other party's public key
     */
    private BigInteger calculateSharedKey(BigInteger theirPublicKey) { return theirPublicKey.modPow(privateKey, Prime); }

    public byte[] decrypt(byte[] encryptedString) { return decrypt(encryptedString, 0, encryptedString.length); }
    public byte[] decrypt(byte[] arrayToDecrypt, int offset, int length)
    {
        try 
        {
            // The cipher is re-initialised on every call, so each message starts from the same key
            // and IV and no state carries over between calls.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            return cipher.doFinal(arrayToDecrypt, offset, length);
        } 
        catch (InvalidKeyException e) 
        {
            e.printStackTrace();
        } 
        catch (IllegalBlockSizeException e) 
        {
            e.printStackTrace();
        } 
        catch (BadPaddingException e) 
        {
            e.printStackTrace();
        } 
        catch (InvalidAlgorithmParameterException e) 
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Uses the given public key to compute the shared secret;
     * This key is hashed and a symmetric key is populated.
     * @param thePublicKey Other party's public key
     */
    public void deriveSharedKey(byte[] thePublicKey)
    {
        try 
        {
            // Signum 1 reads the received bytes as an unsigned big-endian number, so a first byte
            // of 0x80 or higher is not taken as negative.
            sharedKey = calculateSharedKey(new BigInteger(1, thePublicKey));
            sharedKeyArray = sharedKey.toByteArray();
            
            // toByteArray prepends 0x00 when the top bit of the magnitude is set, and only the
            // magnitude bytes are hashed. Example: a secret of 0x80FF gives [0x00, 0x80, 0xFF],
            // which is trimmed to [0x80, 0xFF].
            if(sharedKeyArray[0] == 0)
            {
                byte[] tmp = new byte[sharedKeyArray.length - 1];
                System.arraycopy(sharedKeyArray, 1, tmp, 0, tmp.length);
                sharedKeyArray = tmp;
            }
                
            // The 32-byte SHA-256 digest becomes the AES key, which gives AES-256.
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            byte[] key = digest.digest(sharedKeyArray);
            skeySpec = new SecretKeySpec(key, "AES");
            // 16 bytes matches the AES block size; encrypt and decrypt both initialise with this
            // same IV spec.
            ivSpec = new IvParameterSpec(new byte[16]);
            
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } 
        catch (NoSuchAlgorithmException e) 
        {
            e.printStackTrace();
        } 
        catch (NoSuchPaddingException e) 
        {
            e.printStackTrace();
        }
    }
    
    public byte[] encrypt(byte[] arrayToEncrypt)
    {
        try 
        {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            return cipher.doFinal(arrayToEncrypt);
        } 
        catch (InvalidKeyException e) 
        {
            e.printStackTrace();
        } 
        catch (IllegalBlockSizeException e) 
        {
            e.printStackTrace();
        } 
        catch (BadPaddingException e) 
        {
            e.printStackTrace();
        } 
        catch (InvalidAlgorithmParameterException e) 
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Boxes each byte of the public key's two's-complement encoding. Unlike the shared key, a
     * leading 0x00 sign byte is kept. Returns null when no public key is set.
     */
    public Byte[] publicKeyArray()
    {
        if (this.publicKey == null)
            return null;

        byte[] sourceArray = this.publicKey.toByteArray();
        Byte[] destinationArray = new Byte[sourceArray.length];
        for (int i = 0; i < sourceArray.length; ++i)
        {
            destinationArray[i] = sourceArray[i];
        }
        return destinationArray;
    }    
    
    protected void setKeys(BigInteger privateKey, BigInteger publicKey)
    {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }
    
    /**
     * Recomputes the public key from the new exponent so the pair stays consistent.
     */
    protected void setPrivateKey(BigInteger privateKey)
    {
        this.privateKey = privateKey;
        this.publicKey = calculatePublicKey();
    }

    /**
     * Null keys print as 0 and an absent shared key prints as an empty string, but
     * cipher.getAlgorithm() needs the cipher that deriveSharedKey creates.
     */
    @Override
    public String toString() { return String.format("privateKey: %d\npublicKey: %d\nsharedKey: %d\nsharedKey: %s\nalgorithm: %s", this.privateKey, this.publicKey == null ? 0 : this.publicKey, this.sharedKeyArray == null ? 0 : new BigInteger(this.sharedKeyArray), this.sharedKeyArray == null ? "" : SupportClass.ByteArrayToString(this.sharedKeyArray), cipher.getAlgorithm()); }
}
