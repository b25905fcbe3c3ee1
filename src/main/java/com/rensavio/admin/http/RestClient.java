/*
 * Sends JSON requests to a fixed REST server over HTTPS, hands back raw response streams, and
 * downloads media into the app's media cache directory. Each request follows the same steps: open
 * a connection, set the method and connect timeout, add client headers through
 * attachInfoToConnection, call appendSslAbility, connect, and use the body only on HTTP 200. doGet
 * and doPost turn the body into a JSONObject through responseJson, while the download methods
 * stream bytes into a file that mediaCacheFile checks first. The package info read once at class
 * load feeds the version header, and closeConnection releases each connection in a finally block.
 */
package com.rensavio.admin.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RestClient {
	
	
	/**
	 * Parts that doGet and doPost join with validServerAddress to build request URLs.
	 */
	static final String protocal = "https";
	static final String testUrl = "test.rest";
	static final String host = "/";
	
	static String validServerAddress = "www.chef-service.example/rest";
	static PackageInfo PakageInfo;

	static {
			try {
				PakageInfo = JCAApplication.appContext
						.getPackageManager()
						.getPackageInfo(JCAApplication.appContext.getPackageName(),
								0);
			} catch (PackageManager.NameNotFoundException e) {
			}
	}

	/**
	 * Turns off external entities and entity expansion before parsing. A parser that lacks those
	 * features is left as is rather than failing, and the method holds the class lock while
	 * parsing.
	 */
	public static synchronized Document getDocument(InputStream is)
			throws ParserConfigurationException, SAXException, Exception {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is);

		return doc;

	}

	public static JSONObject doGet(String resturl) throws Exception {

		// Joins scheme, server address, the "/" host and resturl, so a resturl of "items" ends in
		// "/items".
		String urlString = String.format("%s://%s%s%s", protocal,
				validServerAddress, host, resturl);
		URL url = new URL(urlString);
		HttpURLConnection conn = null;
		JSONObject jsonObject = null;

		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);

			attachInfoToConnection(conn);
			conn.setRequestProperty("Content-Type",
					"application/json; charset=\"utf-8\"");

			appendSslAbility(conn);
			conn.connect();
			// Any other status leaves jsonObject null, so callers must handle a null result as
			// well as exceptions.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				jsonObject = responseJson(conn);
			}
		} catch (Exception e) {

			throw e;
		} finally {

			closeConnection(conn);
		}

		return jsonObject;
	}

	
	/**
	 * Returns the live response stream on 200, so the caller owns it and must close it; the
	 * connection is closed here only when no stream is returned.
	 */
	public static InputStream doGetPublic(URL url) throws Exception {
		InputStream result = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);

			attachInfoToConnection(conn);
			conn.setRequestProperty("Content-Type",
					"application/json; charset=\"utf-8\"");

			appendSslAbility(conn);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = conn.getInputStream();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// Keeps the connection open while the returned stream is still being read.
			if (result == null) {
				closeConnection(conn);
			}
		}

		return result;
	}
	
	public static JSONObject doPost(String resturl, Object domain)
			throws Exception {
		String urlString = String.format("%s://%s%s%s", protocal,
				validServerAddress, host, resturl);

		JSONObject jsonObject = null;
		URL url = new URL(urlString);
		HttpURLConnection conn = null;
		OutputStreamWriter wr = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);

			attachInfoToConnection(conn);
			conn.setRequestProperty("Content-Type",
					"application/json; charset=\"utf-8\"");
			appendSslAbility(conn);
			conn.connect();

			// The body is written after connect, and getResponseCode below completes the request
			// and waits for the reply.
			wr = new OutputStreamWriter(
					conn.getOutputStream(), "utf-8");
			String json = JsonUtil.jsonFromObject(domain).toString();
			wr.write(json);
			wr.flush();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				jsonObject = responseJson(conn);
			}

		} catch (Exception e) {
			throw e;
		} finally {

			if (wr != null) {
				try {
					wr.close();
				} catch (Exception e) {
				}
			}

			closeConnection(conn);
		}

		return jsonObject;
	}

	
	/**
	 * Saves a media file under fileName in the cache, requesting fileName plus "-" and fitSize
	 * when fitSize is set, so "a" with "s" requests "a-s" but still writes "a". Returns true only
	 * when a nonempty, complete body was kept.
	 */
	public static boolean downloadMedia(String fileName,String fitSize) throws Exception {
		int currentDownloadedSize = 0;
		
		String imageUlr = String.format("%s%s",
				"http://media.chef-cdn.example/", fileName);
		if(fitSize != null){
			imageUlr += "-"+fitSize;
		}
		
		URL url = new URL(imageUlr);
		HttpURLConnection conn = null;

		File file = null;
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			// Zero means no connect timeout, so a slow media host can block this call.
			conn.setConnectTimeout(0);

			attachInfoToConnection(conn);

			appendSslAbility(conn);

			conn.connect();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				byte[] temp = new byte[1024];
				int i = 0;
				file = mediaCacheFile(fileName);
				input = conn.getInputStream();
				// Yields -1 when the server sends no Content-Length header.
				int contentLength = conn.getHeaderFieldInt("Content-Length", -1);
				fos = new FileOutputStream(file);
				while ((i = input.read(temp)) > 0) {
					fos.write(temp, 0, i);
					currentDownloadedSize += i;
				}
				
				// discard incomplete downloads; a chunked body has no length to check
				if(contentLength >= 0 && currentDownloadedSize != contentLength){
					file.delete();
					// Reset so the method returns false; with a length of 5000 and 3000 bytes
					// received, the file is deleted and false is returned.
					currentDownloadedSize = 0;
				}

			}

		} catch (IOException e) {
			// Removes a partial file before the exception goes to the caller.
			if (file != null && file.exists()) {
				file.delete();
			}
			throw e;
		} finally {
			closeConnection(conn);
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {

				}
			}

		}

		return currentDownloadedSize > 0;
	}

	/**
	 * Like downloadMedia but with a full URL and no length check; only an empty body is deleted,
	 * and the result is true when any bytes arrived.
	 */
	public static boolean downloadPublicImage(String urlString,String imageName) throws Exception {
		int currentDownloadedSize = 0;
		URL url = new URL(urlString);
		HttpURLConnection conn = null;

		File file = null;
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(0);

			attachInfoToConnection(conn);

			appendSslAbility(conn);

			conn.connect();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				byte[] temp = new byte[1024];
				int i = 0;
				file = mediaCacheFile(imageName);
				input = conn.getInputStream();
				fos = new FileOutputStream(file);
				while ((i = input.read(temp)) > 0) {
					fos.write(temp, 0, i);
					currentDownloadedSize += i;
				}
				if(currentDownloadedSize == 0){
					file.delete();
				}

			}
		} catch (IOException e) {
			if (file != null && file.exists()) {
				file.delete();
			}
			throw e;
		} finally {
			closeConnection(conn);
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {

				}
			}

		}

		return currentDownloadedSize > 0;
	}

	/**
	 * Resolves the name inside the media cache directory and rejects any name whose canonical path
	 * falls outside it, such as "../x". The separator is appended so a sibling directory whose
	 * name starts with the cache name does not pass.
	 */
	private static File mediaCacheFile(String name) throws IOException {
		File base = new File(JCAApplication.getMediaCacheDir(), ".").getCanonicalFile();
		File file = new File(JCAApplication.getMediaCacheDir(), name);
		if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid media file name: " + name);
		}
		return file;
	}

	/**
	 * Both stream lookups may throw on a failed or output-less connection, so each is tried on its
	 * own and its error ignored before disconnect.
	 */
	private static void closeConnection(HttpURLConnection conn) {
		if (conn != null) {

			try {
				if (conn.getInputStream() != null) {
					conn.getInputStream().close();
				}
			} catch (Exception e) {

			}

			try {
				if (conn.getOutputStream() != null) {
					conn.getOutputStream().close();
				}
			} catch (Exception e) {

			}
			conn.disconnect();
		}
	}

	private static JSONObject responseJson(HttpURLConnection conn)
			throws Exception {
		// Uses the platform default charset, and readLine drops line breaks, which the JSON parser
		// does not need.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		StringBuilder result = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			result.append(line);
		}

		JSONObject jsonObject = new JSONObject(result.toString());

		return jsonObject;
	}

	private static void appendSslAbility(HttpURLConnection conn)
			throws Exception, NoSuchAlgorithmException,
			NoSuchProviderException, KeyManagementException {
	}

	/**
	 * Sends the app version code and a client name on every request, and the logged-in id as "cid"
	 * only when one is present.
	 */
	private static void attachInfoToConnection(HttpURLConnection con) {
		con.setRequestProperty("version",
				String.valueOf(PakageInfo.versionCode));
		con.setRequestProperty("client", "Chef_Admin_Android");
		if (ChefSvc.loginChefID() != null) {
			con.setRequestProperty("cid", ChefSvc.loginChefID());
		}
	}

	/**
	 * Defers each check to the platform's default hostname verifier.
	 */
	static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	
}
