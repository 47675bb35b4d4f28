// Stand-in for the maker's serialization library (util.serialization.v1), which no registry
// serves: only the members that seldania.dtos uses.
package util.serialization.v1.mapping

import play.api.libs.json._

object StringMapping {

  trait WithAsString {
    def asString: String
  }

  /** A closed set of values, each known by its asString. */
  trait StringMapping[T <: WithAsString] {
    def all: Set[T]

    def find(s: String): Option[T] = all.find(_.asString == s)

    def fromString(s: String): T =
      find(s).getOrElse(throw new NoSuchElementException(s"Unknown value: $s"))
  }

  /** Writes a value as its asString, and reads it back through find. */
  trait StringJsonMapping[T <: WithAsString] { this: StringMapping[T] =>
    implicit val formats: Format[T] = Format(
      Reads.StringReads.flatMap(s => find(s).fold[Reads[T]](Reads.failed(s"error.unknown.value: $s"))(Reads.pure(_))),
      Writes(t => JsString(t.asString))
    )
  }

  trait StringDBMapping[T <: WithAsString] { this: StringMapping[T] => }
}
