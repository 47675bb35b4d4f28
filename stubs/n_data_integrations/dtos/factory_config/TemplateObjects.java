// Stand-in for the maker's data-integration models (n_data_integrations.dtos), which no registry
// serves: only what seldania.dtos calls.
package n_data_integrations.dtos.factory_config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;

public interface TemplateObjects {

    enum TDataType { STRING }

    enum TFieldType { ID, BCTX }

    /**
     * A template field's key, compared by value and written to JSON as its plain string.
     */
    @EqualsAndHashCode
    final class FieldKey {
        private final String key;

        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        public FieldKey(String key) {
            this.key = key;
        }

        @JsonValue
        public String get() {
            return key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    interface FixedFieldKey {
        FieldKey ID = new FieldKey("id");
    }
}
