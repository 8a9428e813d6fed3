// Stand-in for Vimeo's API configuration (Vimeo's client library is not served): baseUrl is the
// API's base URL, the setting vimeo.url (a system property), pointed at this machine.
package com.vimeo.networking2.config

class VimeoApiConfiguration(val baseUrl: String = System.getProperty("vimeo.url", "http://localhost:8081"))
