package es.pelvefen.esei.dgss.teamd.ligaaas.services.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing {
    
    /**
     * Obtiene el hash MD5 para una contraseña en formato String.
     * @param plainPassword la contraseña a hashear
     * @return el hash MD5 en hexadecimal, o la contraseña original si el hasheo falla.
     */
    public static String encodePlainPassword(String plainPassword) {
        
        byte[] hash = md5Hash(plainPassword);
        
        if(hash != null){
            
            return toHexString(hash);
        }else{
            
            return plainPassword;
        }
    }
    
    /**
     * Obtiene el hash MD5 para los datos indicados.
     * @param text datos a hashear
     * @return el hash MD5, o {@code null} si el hasteo falla.
     */
    public static byte[] md5Hash(String text) {
        
        try {
            
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            
            return md5.digest(text.getBytes("UTF-8"));
            
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            
            return null;
        }
    }
    
    public static String toHexString(byte[] data) {
        
        BigInteger bi = new BigInteger(1, data);
        
        return String.format("%0" + (data.length << 1) + "x", bi);
    }
}
