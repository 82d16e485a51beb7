package com.jalrodex.TQR.ridingcodelib.crypto;

import com.jalrodex.TQR.ridingcodelib.crypto.core.CipherUtil;
import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteCodec;

import java.io.IOException;

//这里面是操作底层数据的加解密
public class RidingCodeCrypto {

    /**
     * 加密
     */
    public String encrypt(String data, String dataKey) {
        byte[] dataByte = ByteCodec.toBytes(data);
        String keyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(dataKey)));
        byte[] encData = new byte[0];
        try {
            encData = CipherUtil.sign(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(keyStr.getBytes()), dataByte);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ByteCodec.bytesToHex(encData);
    }


    /**
     * 拼接骑行码：明文 + "15" + 明文的加密结果
     */
    public String generateSignedCode(String part1, String part2, String part3, String sha256, String mpart1) {
        //拼接骑行码明文
        String code = part1 + part3 + part2;
        byte[] hashBytes = ByteCodec.toBytes(code);
        String mpartBytes = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(sha256)));
        //加密
        byte[] signData = new byte[0];
        try {
            signData = CipherUtil.sign(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(mpartBytes.getBytes()), hashBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //密文转为hex
        String signCode = "15" + ByteCodec.bytesToHex(signData);
        //去掉mpart1的前两个字符
        String part1EnStr = mpart1.substring(2, mpart1.length());
        String part1KeyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(part1EnStr)));
        //验证签名
        try {
            CipherUtil.verify(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(part1KeyStr.getBytes()), hashBytes, signData);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return code + signCode;
    }

    /**
     * 校验签名
     */
    public boolean verify(String data, String data2, String dataKey) {
        byte[] dataByte = ByteCodec.toBytes(data);
        String keyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(dataKey)));
        byte[] signByte = ByteCodec.hexToBytes(data2);
        boolean suc = false;
        try {
            suc = CipherUtil.verify(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(keyStr.getBytes()), dataByte, signByte);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * 解密
     */
    public String decrypt(String data, String dataKey) {
        byte[] dataKeyByte = ByteCodec.toBytes(dataKey);
        String result = "";
        try {
            result = CipherUtil.encrypt(ByteCodec.hexToBytes("04" + data), dataKeyByte);
            //去掉前两个字符
            if (result != null) {
                result = result.substring(2, result.length());
            } else {
                result = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
