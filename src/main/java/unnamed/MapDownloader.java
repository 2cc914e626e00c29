package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.dorvofen.location.MapException;

/**
 * Downloads map files from the map server and opens local map files.
 * 
 * The version of a map file is the part of its name before the file extension.
 */
public class MapDownloader {
	
	/**
	 * Read at each request, so a change of serverUrl is seen.
	 */
	private static String baseUrl() {
		return PositioningConfig.getInstance().serverUrl;
	}

	/**
	 * Extracts the version code from a map file name.
	 * 
	 * @return the version number before the file extension, or -1
	 */
	protected static int parseVersion(String fileName) {
		int version = -1;
		try {
			// Splits on '_' and '.' and takes the second-to-last part. For example,
			// "x_site_12.slm" gives 12; a non-numeric part gives -1.
			String[] parts = fileName.split("[_\\.]");
			version = Integer.valueOf(parts[parts.length - 2]);
		} catch (NumberFormatException ex) {
		}

		return version;
	}

	/**
	 * Tries to open a map file in a directory.
	 * 
	 * @return An instance of {@link InputStream} over the unzipped map file
	 * @throws MapException if no matching map file is found
	 * @throws IOException
	 */
	public static InputStream openLocalMap(String siteId, Integer version, File writeDir)
			throws MapException, IOException {

		if (siteId == null || version == null)
			throw new MapException(
					"Local map could not be opened!");

		int iversion = version;
		File[] files = writeDir.listFiles();
		if (files == null)
			throw new MapException("Could not find local file!");
		File found = null;

		// The name must contain siteId, end in ".slm" and carry the version. If several match, the
		// last one listed wins.
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.contains(siteId) && name.endsWith(".slm")
					&& parseVersion(name) == iversion)
				found = files[i];
		}

		if (found == null)
			throw new MapException("Could not find local file!");

		// The file is gzip-compressed; the caller owns the returned stream and must close it.
		return new GZIPInputStream(new FileInputStream(found));
	}

	/**
	 * Downloads a map file from the map server.
	 * 
	 * @return the version of the downloaded map
	 */
	public static Integer downloadMap(String siteId, String custId,
			String userId, File writeDir) {

		try {
			if (!writeDir.isDirectory()) {
				throw new MapException(
						"Error in write directory!");
			}

			String url = baseUrl() + "/getmap?&mapid=" + encode(siteId) + "&custid="
					+ encode(custId) + "&userid=" + encode(userId) + "&sdkversion="
					+ PositioningConfig.getInstance().version;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response;

			response = httpClient.execute(getRequest);
			InputStream zipFile = response.getEntity().getContent();

			// The name comes from the Content-Disposition header and is prefixed with custId.
			String tempName = parseFileName(response);
			parseContentLength(response);
			String fileName = null;
			if (tempName == null) {
				zipFile.close();
				throw new MapException("Wrong CustomerID/UserID!");
			} else {
				fileName = custId + tempName;
			}
			int bytesRead = 0;
			int totalBytes = 0;
			byte buf[] = new byte[1024];

			// Open a file for writing.
			File file = new File(writeDir.getAbsolutePath() + File.separator + fileName);
			String dirPath = writeDir.getCanonicalPath() + File.separator;
			// The name is server-supplied. One that resolves outside writeDir, for example via
			// "..", is rejected before any file is created.
			if (!file.getCanonicalPath().startsWith(dirPath)) {
				zipFile.close();
				throw new MapException("Error in map file name!");
			}
			FileOutputStream fos = new FileOutputStream(file);

			try {
				// Read bytes from the input stream and store them in buffer.
				while ((bytesRead = zipFile.read(buf)) > 0) {
					fos.write(buf, 0, bytesRead);
					totalBytes += bytesRead;
				}
			} finally {
				fos.close();
				zipFile.close();
			}

			// Check if all bytes are received
			long contentLength = parseContentLength(response);
			if (contentLength != -1 && totalBytes != contentLength) {
				file.delete();
				throw new MapException("The download was interrupted!");
			}

			return parseVersion(fileName);

		} catch (Throwable e) {
			// Every error, including MapException, leaves this method unchecked and unwrapped.
			throw sneakyThrow(e);
		}
	}

	// Function is used to parse the File Name from the HttpResponse.
	private static String parseFileName(HttpResponse response) {

		Header[] heads = response.getAllHeaders();

		for (int i = 0; i < heads.length; i++) {
			// The header name is compared case-insensitively.
			if (heads[i].getName().equalsIgnoreCase("Content-Disposition")) {
				HeaderElement[] headerElements = heads[i].getElements();

				if (headerElements.length > 0) {

					// Only the first element counts; it must be "attachment" with a filename
					// parameter.
					HeaderElement headerElemment = headerElements[0];
					if (headerElemment.getName().equalsIgnoreCase("attachment")) {
						NameValuePair param = headerElemment
								.getParameterByName("filename");

						if (param != null)
							return param.getValue().toString();
					}
				}

			}
		}

		return null;
	}

	private static long parseContentLength(HttpResponse response) {
		Header[] heads = response.getAllHeaders();

		for (int i = 0; i < heads.length; i++) {
			// A non-numeric value throws NumberFormatException.
			if (heads[i].getName().equalsIgnoreCase("Content-Length"))
				return Long.valueOf(heads[i].getValue());
		}

		return -1;
	}

	protected int fetchMaxVersion(String siteID, String custID, String userName) {
		String url = baseUrl() + "/getmapinfo?&mapid=" + encode(siteID)
				+ "&custid=" + encode(custID) + "&userid=" + encode(userName) + "&sdkversion="
				+ PositioningConfig.getInstance().version.toString();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		HttpResponse response;

		try {
			response = httpClient.execute(getRequest);
			InputStream text = response.getEntity().getContent();

			BufferedReader r = new BufferedReader(new InputStreamReader(text));
			try {
				String line = r.readLine();

				// substring(11) skips the "maxVersion=" prefix, so "maxVersion=7" gives 7. An empty
				// body, a missing prefix or a non-numeric value all end in -1.
				if (line.indexOf("maxVersion=") == 0)
					return Integer.valueOf(line.substring(11));
			} finally {
				r.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return -1;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Rethrows any exception unchecked, so downloadMap needs no throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged. The return type only
		// lets callers write "throw".
		throw (T) thrown;
	}
}
