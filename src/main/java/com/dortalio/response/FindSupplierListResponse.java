/*
 * Holds the list of subcontractors on a project, each reduced to an id and a name bound from the
 * "Id" and "Name" keys.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

import java.util.List;

/**
 * Reply of ProjectServer/getSupplierList.
 */
public class FindSupplierListResponse extends UssResponse {
    /**
     * Null until set; one Supplier per subcontractor, in reply order.
     */
    private List<Supplier> result;

    public List<Supplier> getResult() {
        return result;
    }

    public void setResult(List<Supplier> result) {
        this.result = result;
    }

    /**
     * A subcontractor working on a project.
     */
    public static class Supplier extends UssDTO {
        /**
         * Same two keys and types as the id/name reply, but declared as its own type.
         */
        @JsonProperty("Id")
        private String id;
        @JsonProperty("Name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
