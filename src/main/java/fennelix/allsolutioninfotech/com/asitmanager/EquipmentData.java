/*
 * Holds one assigned equipment item as four strings: name, assignment date, stock category and
 * subcategory. The constructor stores them and the getters return them unchanged. EquipmentAdapter
 * reads them, reformatting the date and joining the two category fields.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

class EquipmentData {

    private String item_name, assign_date, stock_category, stock_sub_category;

    /**
     * The argument order is name, date, category, subcategory; all four are strings, so a swap
     * would go unnoticed.
     */
    EquipmentData(String item_name, String assign_date, String stock_category, String stock_sub_category) {
        this.item_name = item_name;
        this.assign_date = assign_date;
        this.stock_category = stock_category;
        this.stock_sub_category = stock_sub_category;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getAssign_date() {
        return assign_date;
    }

    public String getStock_category() {
        return stock_category;
    }

    public String getStock_Sub_category() {
        return stock_sub_category;
    }
}
