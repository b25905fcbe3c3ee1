/*
 * Downloads media and public images through RestClient, using names and URLs taken from
 * MessageObject strings, and empties the media cache folder.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.utils.MediaUtil;

import java.io.File;

public class ImageFileRest {

	public static boolean downloadMedia(MessageObject msgObject) throws Exception {
		
		String fileName = msgObject.str0;
		String fitSize = msgObject.str1;
		// Returns false without any request when no name is given or the file already exists
		// locally, so false does not by itself mean a failed download.
		if (fileName == null || MediaUtil.isExists(fileName)) {
			return false;
		}
		
		return RestClient.downloadMedia(fileName, fitSize);
	}
	
	public static boolean downloadPublicImage(MessageObject msgObject) throws Exception {
		
		String url = msgObject.str0;
		String imageName = msgObject.str1;
		return RestClient.downloadPublicImage(url, imageName);
	}
	
	public static void doClearCaches(MessageObject msgObject) {

		File cacheDir = JCAApplication.getMediaCacheDir();
		for (File file : cacheDir.listFiles()) {
			file.delete();
		}
	}
}
