/*
 * Reads a text file from the app's assets line by line and returns its whole content as a single
 * string.
 */
package net.sourceforge.selsabex.pickerview.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    /**
     * readLine strips line terminators, so a file holding "a", a newline, then "b" comes back as
     * "ab"; on an IOException the stack trace is printed and whatever was read so far, possibly
     * "", is returned.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder =new StringBuilder();
        try {
            AssetManager manager=context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    manager.open(fileName)));
            String line;
            while((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
