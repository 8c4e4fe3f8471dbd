/*
 * Request, with cmd batGetDictsItemList, whose params ask for five fixed dictionary types with
 * active set to 1.
 */
package com.melberex.rescue.entities.request;

import com.melberex.rescue.entities.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class BatGetDictsItemList extends BaseReq {

    Params params = new Params();

    public static class Params {
        List<String> dictTypes = new ArrayList<>();

        /**
         * Every new Params starts with active 1.
         */
        int active=1;

        {
            dictTypes.add("RESCUE_SERVICE_TYPE");
            dictTypes.add("BARGAINING_TYPE");
            dictTypes.add("RESCUE_REASON");
            dictTypes.add("RESCUE_EMPTY_DRIVER_REASON");
            dictTypes.add("RESCUE_REJECT_BACK_REASON");
        }

        public List<String> getDictTypes() {
            return dictTypes;
        }

        public void setDictTypes(List<String> dictTypes) {
            this.dictTypes = dictTypes;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }
    }
}
