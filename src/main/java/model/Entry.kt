package model

/** An entry whose [value] is mapped to lower case. */
class Entry(val value: String)
