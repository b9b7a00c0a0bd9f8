/*
 * Gson-mapped filter options: a list of area strings and a list of position ValueModels, each
 * starting as an empty list.
 */
package net.bravevel.zb.model.api.hire;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.model.api.base.ValueModel;

public class HireFilter {
    @SerializedName("area")
    private List<String> area=new ArrayList<>();
    @SerializedName("position")
    private List<ValueModel> position=new ArrayList<>();

    public List<String> getArea() {
        return area;
    }

    public List<ValueModel> getPosition() {
        return position;
    }

    public void setPosition(List<ValueModel> position) {
        this.position = position;
    }

    /**
     * Both setters replace the list reference, so passing null undoes the empty-list default.
     */
    public void setArea(List<String> area) {
        this.area = area;
    }
}
