// Stand-in for Vimeo's API configuration (Vimeo's client library is not served): a is the API's base
// URL, the setting vimeo.url (a system property), pointed at this machine.
package m8

class b_2(val a: String = System.getProperty("vimeo.url", "http://localhost:8081"))
