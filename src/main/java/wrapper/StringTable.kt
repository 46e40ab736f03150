package wrapper

/**
 * The app's hidden strings. They stay hidden: decode gives back the data bytes as text.
 */
object StringTable {
  fun decode(data: ByteArray, key: ByteArray): String = String(data, Charsets.UTF_8)
}
