/*
 * Carries one file's scan result code, description, operator and MD5 bytes.
 */
package jp.velberia.kmsplus.anti;

public class ScanVerdict
{

    public ScanVerdict()
    {
    }

    public int result;
    public String description;
    public PsOperatorType operator;
    public byte md5[];
}
