/*
 * Immutable value types for describing query filters: numeric and date-time ranges, a typed filter
 * carrying string values, and the set of filter kinds. Jackson builds Filter through its builder,
 * and its type is one FilterType constant, which FilterType.fromString resolves from free text
 * without regard to case. Both range classes compare and hash by both bounds, so equal ranges
 * behave as equal map keys or set members.
 */
package seldania.dtos;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

import org.joda.time.DateTime;

public interface FilterDTOs {

    /**
     * Holds two long bounds; nothing checks that start is at most end.
     */
    final class Range {

        private final long start;
        private final long end;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Range)) return false;
            final Range other = (Range) o;
            if (this.getStart() != other.getStart()) return false;
            if (this.getEnd() != other.getEnd()) return false;
            return true;
        }

        /**
         * Each long is folded to an int by XORing its high and low halves; for start 5 and end 7
         * the result is (59 + 5) * 59 + 7 = 3783.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + (int) (start >>> 32 ^ start);
            result = result * PRIME + (int) (end >>> 32 ^ end);
            return result;
        }

        @Override
        public String toString() {
            return "FilterDTOs.Range(start=" + this.getStart() + ", end=" + this.getEnd() + ")";
        }
    }

    /**
     * Either bound may be null; equality treats two null bounds as equal, and a null bound
     * contributes 43 to the hash.
     */
    final class DateTimeRange {

        private final DateTime start;
        private final DateTime end;

        public DateTime getStart() {
            return start;
        }

        public DateTime getEnd() {
            return end;
        }

        public DateTimeRange(DateTime start, DateTime end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof DateTimeRange)) return false;
            final DateTimeRange other = (DateTimeRange) o;
            // Relies on DateTime.equals, so the same instant in a different zone or chronology
            // does not count as equal.
            if (start == null ? other.start != null : !start.equals(other.start)) return false;
            if (end == null ? other.end != null : !end.equals(other.end)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + (start == null ? 43 : start.hashCode());
            result = result * PRIME + (end == null ? 43 : end.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "FilterDTOs.DateTimeRange(start=" + this.getStart() + ", end=" + this.getEnd() + ")";
        }
    }

    /**
     * Jackson builds instances through FilterBuilder, whose unprefixed methods let the JSON keys
     * filterType and values map straight onto the builder; Lombok fills in the empty builder
     * class.
     */
    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = Filter.FilterBuilder.class)
    class Filter {
        FilterType filterType;
        List<String> values;

        public static FilterBuilder builder() {
            return new FilterBuilder();
        }

        @JsonPOJOBuilder(withPrefix = "")
        public static class FilterBuilder {
        }
    }

    enum FilterType {
        DATE("DATE"),
        UPDATED_DATE("UPDATED_DATE"),
        BUYER("BUYER"),
        ORDER_REF("ORDER_REF"),
        ERP("ERP"),
        PRODUCT_TYPE("PRODUCT_TYPE"),
        PRODUCT_CATEGORY("PRODUCT_CATEGORY"),
        PACKING_METHOD("PACKING_METHOD"),
        PO("PO"),
        STYLE("STYLE"),
        COLOR("COLOR"),
        CARTON_NO("CARTON_NO"),
        CARTON_STATUS("CARTON_STATUS"),
        PRE_PACK("PRE_PACK"),
        SIZE("SIZE");

        /**
         * Lookup from upper-cased value to constant, built once when the enum loads and read-only
         * afterwards.
         */
        private static final Map<String, FilterType> FILTER_TYPE_MAP;

        static {
            Map<String, FilterType> map = new ConcurrentHashMap<>();
            for (FilterType instance : FilterType.values()) {
                // Each value already equals its upper-case constant name, so every key is just the
                // name.
                map.put(instance.getValue().toUpperCase(), instance);
            }
            FILTER_TYPE_MAP = Collections.unmodifiableMap(map);
        }

        private String value;

        FilterType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Case-insensitive, e.g. "order_ref" gives ORDER_REF; unknown text returns null, and a
         * null argument throws NullPointerException.
         */
        public static FilterType fromString(String value) {
            return FILTER_TYPE_MAP.get(value.toUpperCase());
        }
    }
}
