/*
 * Bound service that sends each delivery request as a URL-encoded POST to the service URL from
 * RequestParam, with a snapshot of the request headers taken by initRequestHeader. Every call
 * checks the Smpk status headers first and then the HTTP code. Either failure, an I/O error or an
 * unparsable answer ends the call with a ResponseException. Load calls write the answer body to
 * the file DataStorage reads, going through a temporary file, while adding to the cart and
 * processing an order parse the answer in memory. Cart and order calls identify the customer by
 * getEndUserUuid.
 */
package com.syreren.delivery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.delivery.model.Cart;
import com.syreren.delivery.model.CartMenuItem;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.ProcessOrder;
import com.syreren.delivery.model.ResultAdding;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.xml.ResultAddingHandler;
import com.syreren.lang.User;
import com.syreren.model.ResponseException;
import com.syreren.webservice.RequestParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.message.HeaderGroup;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Bound service that talks to the delivery backend. Each call posts form parameters with the
 * application's request headers and stores the answer where DataStorage reads it: SQLite files for
 * providers, menus and the cart, XML files for the checkout. A status header other than "", "0" or
 * "-1" ends the call with a ResponseException.
 */
public class DeliveryWebService extends Service implements WebService {

	private static final String TAG = "DELIVERY_WEB_SERVICE";

	/**
	 * Lets clients in the same process get this service object itself.
	 */
	private final IBinder binder = new LocalBinder();
	/**
	 * True from the end of onCreate until onDestroy; isActing reports it.
	 */
	private boolean acting;
	/**
	 * Headers copied into every request; initRequestHeader replaces the whole group.
	 */
	private HeaderGroup requestHeader;
	private DataStorage storage;

	public class LocalBinder extends Binder {
		public DeliveryWebService getService() {
			return DeliveryWebService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		storage = new DataStorage(getApplicationContext());
		// Runs before acting is set, so isActing is true only once the headers exist.
		initRequestHeader();
		acting = true;
	}

	@Override
	public void onDestroy() {
		acting = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean isActing() {
		return acting;
	}

	/**
	 * Takes the application's current request headers (device, application, property and user).
	 */
	@Override
	public void initRequestHeader() {
		HeaderGroup headers = new HeaderGroup();
		// Takes the header array from RequestParam now; later changes there reach requests only
		// after another initRequestHeader call.
		headers.setHeaders(RequestParam.getInstance(getApplicationContext()).getHeaders().getAllHeaders());
		requestHeader = headers;
	}

	@Override
	public void loadProviderList(String totalAddress, String zipcode) throws ResponseException {
		// The file name comes from the same total address, so
		// DataStorage.getCategoryList(totalAddress) finds this file.
		post("GetDeliveryProviders.aspx", form("Address", totalAddress, "Zip", zipcode),
				DataStorage.getProvidersFileName(totalAddress));
	}

	@Override
	public void loadMenuCategories(String providerUuid) throws ResponseException {
		post("GetDeliveryMenuCategories.aspx", form("ProviderID", providerUuid),
				DataStorage.FILE_MENU_CATEGORIES);
	}

	@Override
	public void loadMenuSubCategories(String providerUuid, String categoryUuid, int categoryCount)
			throws ResponseException {
		post("GetDeliveryMenu.aspx", form("ProviderID", providerUuid, "MenuCategoryID", categoryUuid,
				"CategoryCount", String.valueOf(categoryCount)), DataStorage.FILE_MENU);
	}

	@Override
	public ResultAdding addShoppingCart(String menuItemUuid, String endUserUuid, int quantity, String name,
			String comments) throws ResponseException {
		ResultAdding result = new ResultAdding();
		byte[] answer = post("AddDeliveryCartItem.aspx", form("MenuItemID", menuItemUuid, "EndUserUUID",
				endUserUuid, "Quantity", String.valueOf(quantity), "Name", name, "Comments", comments));
		// No file is written; the answer is parsed in memory, and fields the handler leaves unset
		// keep their defaults.
		parse(answer, new ResultAddingHandler(result));
		return result;
	}

	@Override
	public void loadShoppingCart() throws ResponseException {
		post("GetDeliveryCart.aspx", form("EndUserUUID", getEndUserUuid()), DataStorage.FILE_CART);
	}

	/**
	 * Sends the new quantity of each item, 0 removing it, and stores the cart as it is afterwards.
	 */
	@Override
	public void updateItems(List<CartMenuItem> menuItems) throws ResponseException {
		// Name/value list for form: one EndUserUUID pair, then a MenuItemID and Quantity pair for
		// each item in list order. For example, items a×2 and b×0 give
		// "EndUserUUID=u&MenuItemID=a&Quantity=2&MenuItemID=b&Quantity=0".
		List<String> params = new ArrayList<String>();
		params.add("EndUserUUID");
		params.add(getEndUserUuid());
		for (CartMenuItem item : menuItems) {
			params.add("MenuItemID");
			params.add(item.getMenuItemId());
			params.add("Quantity");
			params.add(String.valueOf(item.getQuantity()));
		}
		post("UpdateDeliveryCart.aspx", form(params.toArray(new String[params.size()])), DataStorage.FILE_CART);
	}

	@Override
	public void clearShoppingCart() throws ResponseException {
		post("ClearDeliveryCart.aspx", form("EndUserUUID", getEndUserUuid()));
		// Reached only when the post did not throw, so a failed clear leaves the stored cart file
		// in place.
		storage.getFile(DataStorage.FILE_CART).delete();
	}

	@Override
	public void loadCheckoutPayment(String cartUUID, String userUUID, String comment) throws ResponseException {
		post("GetDeliveryCheckout.aspx", form("CartUUID", cartUUID, "EndUserUUID", userUUID, "Comment", comment),
				DataStorage.FILE_CHECKOUT);
	}

	@Override
	public void loadPaymentMethods() throws ResponseException {
		post("GetDeliveryPaymentMethods.aspx", form("EndUserUUID", getEndUserUuid()),
				DataStorage.FILE_PAYMENT_METHODS);
	}

	@Override
	public void loadValidateOrder(Order order) throws ResponseException {
		// Writes the order file that DataStorage.getCharge and getPercentTips parse.
		post("ValidateDeliveryOrder.aspx", orderForm(order), DataStorage.FILE_ORDER);
	}

	/**
	 * The answer is one element whose attributes are the ProcessOrder fields, e.g.
	 * {@code <ProcessOrder status="Approved" totalCharge="21.50" authCode="..."/>}.
	 */
	@Override
	public ProcessOrder loadProcessOrder(Order order) throws ResponseException {
		final ProcessOrder result = new ProcessOrder();
		byte[] answer = post("ProcessDeliveryOrder.aspx", orderForm(order));
		parse(answer, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Matched on the local name, ignoring case; parse makes the parser namespace-aware
				// so localName is filled. Absent attributes leave the matching fields null.
				if (localName.equalsIgnoreCase("ProcessOrder")) {
					result.totalCharge = attributes.getValue("totalCharge");
					result.authCode = attributes.getValue("authCode");
					result.referenceNumber = attributes.getValue("referenceNumber");
					result.status = attributes.getValue("status");
					result.summary = attributes.getValue("summary");
				}
			}
		});
		return result;
	}

	private String orderForm(Order order) {
		List<Cart> carts = storage.getCart();
		// With no cart file or an empty cart list, CartUUID is sent empty.
		String cartUuid = carts != null && !carts.isEmpty() ? carts.get(0).getCartUuid() : "";
		return form("CartUUID", cartUuid, "EndUserUUID", getEndUserUuid(), "PaymentUUID", order.getPaymentUuid(),
				"CompanyCard", order.getCompanyCard(), "CVV", order.getCvv(),
				"Tip", String.format(Locale.US, "%.2f", order.getTip()));
	}

	private String getEndUserUuid() {
		return getEndUserUuid(this);
	}

	/**
	 * The cart owner: the signed-in user, or this device when nobody is signed in.
	 */
	public static String getEndUserUuid(Context context) {
		TC2Application application = (TC2Application) context.getApplicationContext();
		User user = application.getCurrentUser();
		// Falls back to the device token only when the user has no uuid.
		return user.getUuid() != null ? user.getUuid() : application.getDeviceToken();
	}

	/**
	 * Posts and writes the answer to the named file. The file is replaced only when the whole
	 * answer arrived.
	 */
	private void post(String path, String params, String fileName) throws ResponseException {
		byte[] answer = post(path, params);
		File file = storage.getFile(fileName);
		// The answer goes to a sibling ".temp" file first, so a failed write leaves the previous
		// file as it was.
		File temp = new File(file.getPath() + ".temp");
		try {
			OutputStream out = new FileOutputStream(temp);
			try {
				out.write(answer);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// I/O failures carry a null code and the exception's message.
			throw new ResponseException(null, e.getMessage());
		}
		// A failed rename keeps the old file and reports the call as failed even though the server
		// answered.
		if (!temp.renameTo(file)) {
			throw new ResponseException(null, "Cannot store " + fileName);
		}
	}

	private byte[] post(String path, String params) throws ResponseException {
		String url = RequestParam.getInstance(getApplicationContext()).getServiceUrl() + path;
		Log.d(TAG, "POST " + url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Stored headers go first; the Content-Type set next replaces any Content-Type among
			// them.
			for (Header header : requestHeader.getAllHeaders()) {
				connection.addRequestProperty(header.getName(), header.getValue());
			}
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// The form is already percent-encoded, so its UTF-8 bytes are plain ASCII.
			out.write(params.getBytes("UTF-8"));
			out.close();

			// Reading header fields makes the connection fetch the response; Smpk status errors
			// are raised before the HTTP code is looked at.
			checkStatus(connection);
			if (connection.getResponseCode() >= 400) {
				// HTTP errors use the numeric code as text, so 404 becomes "404".
				throw new ResponseException(String.valueOf(connection.getResponseCode()), connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toByteArray();
		} catch (IOException e) {
			throw new ResponseException(null, e.getMessage());
		} finally {
			if (connection != null) {
				// Disconnects on success and on every failure path.
				connection.disconnect();
			}
		}
	}

	/**
	 * Each Smpk-StatusCode other than "", "0" or "-1" is an error; its message is the
	 * Smpk-StatusMessage at the same position, else the last one, else Smpk-Exceptionmessage.
	 */
	private static void checkStatus(HttpURLConnection connection) throws ResponseException {
		List<String> codes = new ArrayList<String>();
		List<String> messages = new ArrayList<String>();
		String exceptionMessage = null;
		// Starts at 1 because field 0 is the status line, whose key is null and would end the loop
		// at once; the loop stops at the first null key.
		for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
			String key = connection.getHeaderFieldKey(i);
			if (key.equalsIgnoreCase("Smpk-StatusCode")) {
				codes.add(connection.getHeaderField(i));
			} else if (key.equalsIgnoreCase("Smpk-StatusMessage")) {
				messages.add(connection.getHeaderField(i));
			} else if (key.equalsIgnoreCase("Smpk-Exceptionmessage")) {
				exceptionMessage = connection.getHeaderField(i);
			}
		}
		for (int i = 0; i < codes.size(); i++) {
			String code = codes.get(i).trim();
			// Codes are trimmed; "", "0" and "-1" count as success and are skipped.
			if (code.equals("") || code.equals("0") || code.equals("-1")) {
				continue;
			}
			String message;
			// Worked case: codes ["0","12"] and messages ["ok"] give i = 1, past the end of the
			// messages, so the last message "ok" is used with code "12".
			if (i < messages.size() && messages.get(i).trim().length() > 0) {
				message = messages.get(i);
			} else if (!messages.isEmpty() && messages.get(messages.size() - 1).trim().length() > 0) {
				message = messages.get(messages.size() - 1);
			} else if (exceptionMessage != null && exceptionMessage.trim().length() > 0) {
				message = exceptionMessage;
			} else {
				message = "Server send error code, but without error message.";
			}
			// The first failing code throws, so later codes are never checked.
			throw new ResponseException(code, message);
		}
	}

	/**
	 * Form-encodes name/value pairs; a null value is sent empty.
	 */
	private static String form(String... namesAndValues) {
		StringBuilder form = new StringBuilder();
		try {
			// Steps by pairs, dropping an odd trailing name. For example, form("a", "x y") gives
			// "a=x+y": values are encoded with spaces as '+', and names are not encoded.
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}

	private static void parse(byte[] xml, DefaultHandler handler) throws ResponseException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
		} catch (Exception e) {
			// Parser setup, SAX and handler errors all become one ResponseException with a null
			// code.
			throw new ResponseException(null, "Unreadable answer: " + e.getMessage());
		}
	}
}
