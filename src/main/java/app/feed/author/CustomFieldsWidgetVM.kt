package app.feed.author

interface CustomFieldsWidgetListener {
    fun onFieldValueClicked(customFieldsWidgetVM: CustomFieldsWidgetVM, value: String)
}

/** icon: the name of the icon for a URL value, or null. */
class CustomField(val name: String, val value: String, val icon: String?)

class CustomFieldsWidgetVM(val id: String, private val listener: CustomFieldsWidgetListener) {
    var fields = emptyList<CustomField>()
        private set

    /** Pairs each field with the user's value; a URL value takes the icon of the longest URL start it matches. */
    fun bind(fields: List<String>, values: List<String>, icons: Map<String, String>) {
        this.fields = fields.zip(values) { name, value ->
            CustomField(name, value, icons.filterKeys { value.startsWith(it) }.maxByOrNull { it.key.length }?.value)
        }
    }

    fun onValueClicked(value: String) = listener.onFieldValueClicked(this, value)
}
