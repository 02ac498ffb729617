package hec.client;

import hec.login.data.ServerInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientServerInfo extends ServerInfo {
	/**
	 *  Parse a server string of the form
	 *   "(.*)//(.*):(.*)/(.*)"
	 * i.e. display name, host, port and service.
	 */
	public final String parsingRegexp = "(.*)//(.*):(.*)/(.*)";

	/**
	 * Each group is greedy, so the last "//", ":" and "/" are the ones that split the parts.
	 */
	public final Pattern parsingPattern = Pattern.compile(parsingRegexp);

	/** 
	 * Default non arg ctor 
	 */	
	public ClientServerInfo() {
		super();
	}

	/**
	 * Ctor that takes the server name as a string and
	 * parses it into server info elements.
	 * 
	 * @param serverNameStr String 
	 */
	public ClientServerInfo(String serverNameStr) {
		super();
		parseServerString(serverNameStr);
	}

	/**
	 * Parse and set the server name parts into server info.
	 * 
	 * @param serverNameStr
	 */
	private void parseServerString(String serverNameStr) {
		// A string that does not match leaves all fields unset.
		Matcher matcher = parsingPattern.matcher(serverNameStr);
		if (!matcher.matches()) {
			return;
		}
		if (matcher.groupCount() == 4) {
			String temp = matcher.group(1);
			String displayName = temp;
			String host = matcher.group(2);
			String port = matcher.group(3);
			String service = matcher.group(4);

			// An empty display name, as in "//host:port/svc", falls back to "host:port".
			if (displayName == null || displayName.isEmpty()) {
				displayName = host + ":" + port;
			}
			setDisplayName(displayName);
			setHost(host);
			setPort(port);
			this.setExtraColumn1(service);
		}
	}

	@Override
	public String getUrl() {
		// Appends "/service" to the base URL; with no parsed service this gives "/null".
		String s =  super.getUrl();
		StringBuilder sb = new StringBuilder(s);
		sb.append("/").append(this.getExtraColumn1());
		return sb.toString();
	}

	
}
