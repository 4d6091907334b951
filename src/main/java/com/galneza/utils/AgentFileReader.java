package com.galneza.utils;

import android.os.Environment;

import com.galneza.config.ChannelConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Returns the file's lines joined with no separator, or the passed-in agent value when the file is
 * missing or reading fails.
 */
public class AgentFileReader {//读取本地文件

	public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/49app/hzagent.txt";
	public static String readAgentFile(String agent){
		// filePath is static, so once the "klyx" channel switches it, every later call and every
		// reader of filePath sees the new file.
		if("klyx".equals(ChannelConfig.channel)){
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/49app/xbhzagent.txt";
		}
        File file = new File(filePath);
        StringBuffer buffer = new StringBuffer();
        if(file.exists()){
        	try {
	            FileInputStream fis = new FileInputStream(file);
	            InputStreamReader isr = new InputStreamReader(fis);
	            BufferedReader br = new BufferedReader(isr);
	            String line = null;
	            while ((line = br.readLine()) != null) {
	            	// readLine drops line terminators, so lines are concatenated directly.
	            	buffer.append(line);
	            }
	            String content = buffer.toString();
	            br.close();
	            isr.close();
	            agent = content;
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return agent;
	}
}
