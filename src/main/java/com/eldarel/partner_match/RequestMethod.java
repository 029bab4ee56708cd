/*
 * Lists the HTTP verbs for RestClient.Execute, which sends name() as the method.
 */
package com.eldarel.partner_match;

public enum RequestMethod {
	POST
}
