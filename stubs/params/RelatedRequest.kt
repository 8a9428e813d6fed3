// Stand-in for the CMS SDK's filter parameter (the SDK is not served), e.g. "related-to|<sectionId>".
package params

class RelatedRequest(val key: String, val value: String)
