/*
 * Response and parcelable models for category lists. CategoryResp holds its payload as an untyped
 * Object, while CategoryFormat wraps a CategoryList that groups custom focus entries, hot tags and
 * a SysCategory of modules plus keywords. Each nested type implements Android's Parcelable by
 * writing its fields to a Parcel in a fixed order and reading them back in that same order through
 * a protected Parcel constructor reached from its CREATOR. NewsCategory flattens the fields of all
 * three entry kinds into one type, with a newsType code, one constructor per kind and a copy
 * constructor.
 */
package com.melberex.rescue.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melberex.rescue.entities.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class CategoryResp extends BaseResp {
    /**
     * Kept as Object, so callers must cast or convert it themselves; nothing in this class fixes
     * its type.
     */
    Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Pairs the HOT, SYS and CUST int codes with a typed CategoryList value; the codes have the
     * same values as those in NewsCategory.
     */
    public static class CategoryFormat {
        public static final int HOT = 1;
        public static final int SYS = 2;
        public static final int CUST = 3;

        CategoryList value;

        public CategoryList getValue() {
            return value;
        }

        public void setValue(CategoryList value) {
            this.value = value;
        }
    }

    /**
     * Root of the parcelable tree: focus, hotModule and sysModule are written and read back in
     * that order.
     */
    public static class CategoryList implements Parcelable {
        List<CustCategoryEntity> focus;

        List<HotModule> hotModule;

        SysCategory sysModule;

        public List<CustCategoryEntity> getFocus() {
            return focus;
        }

        public void setFocus(List<CustCategoryEntity> focus) {
            this.focus = focus;
        }

        public List<HotModule> getHotModule() {
            return hotModule;
        }

        public void setHotModule(List<HotModule> hotModule) {
            this.hotModule = hotModule;
        }

        public SysCategory getSysModule() {
            return sysModule;
        }

        public void setSysModule(SysCategory sysModule) {
            this.sysModule = sysModule;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // focus goes through writeList, which records each element's class, so the reader must
            // use readList with a class loader that can load CustCategoryEntity; hotModule uses
            // the typed form, which stores only element data and relies on HotModule.CREATOR when
            // read.
            dest.writeList(this.focus);
            dest.writeTypedList(this.hotModule);
            // writeParcelable stores the class name ahead of the object, so sysModule may be null
            // and is restored through SysCategory's CREATOR located via the given class loader.
            dest.writeParcelable(this.sysModule, flags);
        }

        public CategoryList() {
        }

        /**
         * Reads in exactly the write order; the list is created first because readList fills an
         * existing list rather than returning a new one.
         */
        protected CategoryList(Parcel in) {
            this.focus = new ArrayList<CustCategoryEntity>();
            in.readList(this.focus, CustCategoryEntity.class.getClassLoader());
            this.hotModule = in.createTypedArrayList(HotModule.CREATOR);
            this.sysModule = in.readParcelable(SysCategory.class.getClassLoader());
        }

        /**
         * Android looks up this static field by name when unmarshalling a CategoryList, so it must
         * stay public, static, final and named CREATOR.
         */
        public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
            @Override
            public CategoryList createFromParcel(Parcel source) {
                return new CategoryList(source);
            }

            @Override
            public CategoryList[] newArray(int size) {
                return new CategoryList[size];
            }
        };
    }

    /**
     * Pairs the module list with one keyword holder; both are parceled, modules first.
     */
    public static class SysCategory implements Parcelable {
        List<Module> modules;

        ModuleKeywords moduleKeywords;

        public List<Module> getModules() {
            return modules;
        }

        public void setModules(List<Module> modules) {
            this.modules = modules;
        }

        public ModuleKeywords getModuleKeywords() {
            return moduleKeywords;
        }

        public void setModuleKeywords(ModuleKeywords moduleKeywords) {
            this.moduleKeywords = moduleKeywords;
        }

        public SysCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList accepts a null list, and the matching createTypedArrayList then
            // yields null again, so an absent module list survives the round trip.
            dest.writeTypedList(this.modules);
            dest.writeParcelable(this.moduleKeywords, flags);
        }

        /**
         * Must mirror writeToParcel: module list first, then the keyword holder.
         */
        protected SysCategory(Parcel in) {
            this.modules = in.createTypedArrayList(Module.CREATOR);
            this.moduleKeywords = in.readParcelable(ModuleKeywords.class.getClassLoader());
        }

        public static final Creator<SysCategory> CREATOR = new Creator<SysCategory>() {
            @Override
            public SysCategory createFromParcel(Parcel source) {
                return new SysCategory(source);
            }

            @Override
            public SysCategory[] newArray(int size) {
                return new SysCategory[size];
            }
        };
    }

    /**
     * Wraps a single string; writeString and readString carry a null value back as null.
     */
    public static class ModuleKeywords implements Parcelable {
        String moduleKeywords;

        public String getModuleKeywords() {
            return moduleKeywords;
        }

        public void setModuleKeywords(String moduleKeywords) {
            this.moduleKeywords = moduleKeywords;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.moduleKeywords);
        }

        public ModuleKeywords() {
        }

        protected ModuleKeywords(Parcel in) {
            this.moduleKeywords = in.readString();
        }

        public static final Creator<ModuleKeywords> CREATOR = new Creator<ModuleKeywords>() {
            @Override
            public ModuleKeywords createFromParcel(Parcel source) {
                return new ModuleKeywords(source);
            }

            @Override
            public ModuleKeywords[] newArray(int size) {
                return new ModuleKeywords[size];
            }
        };
    }

    public static class HotModule extends BaseCategory implements Parcelable {
        String tag_name;
        String tag_id;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes tag_name then tag_id, the order the Parcel constructor reads them in.
            dest.writeString(this.tag_name);
            dest.writeString(this.tag_id);
        }

        public HotModule() {
        }

        /**
         * Reads only the two tag strings; the inherited newsType, newsSort and selected keep the
         * values from BaseCategory's no-argument constructor.
         */
        protected HotModule(Parcel in) {
            this.tag_name = in.readString();
            this.tag_id = in.readString();
        }

        /**
         * Used by createTypedArrayList in CategoryList to rebuild each hot tag.
         */
        public static final Parcelable.Creator<HotModule> CREATOR = new Parcelable.Creator<HotModule>() {
            @Override
            public HotModule createFromParcel(Parcel source) {
                return new HotModule(source);
            }

            @Override
            public HotModule[] newArray(int size) {
                return new HotModule[size];
            }
        };
    }

    /**
     * Shared base for the entry kinds, holding a type code, a sort position and a selection flag.
     */
    public static class BaseCategory implements Parcelable {

        int newsType;
        int newsSort;
        boolean selected;

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getNewsSort() {
            return newsSort;
        }

        public void setNewsSort(int newsSort) {
            this.newsSort = newsSort;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public BaseCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.newsType);
            dest.writeInt(this.newsSort);
            // selected travels as one byte, 1 for true and 0 for false.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the two ints first, matching the write order; any nonzero byte reads back as true.
         */
        protected BaseCategory(Parcel in) {
            this.newsType = in.readInt();
            this.newsSort = in.readInt();
            this.selected = in.readByte() != 0;
        }

        /**
         * Only builds plain BaseCategory instances; subclasses declare their own CREATOR so they
         * come back as their own type.
         */
        public static final Parcelable.Creator<BaseCategory> CREATOR = new Parcelable.Creator<BaseCategory>() {
            @Override
            public BaseCategory createFromParcel(Parcel source) {
                return new BaseCategory(source);
            }

            @Override
            public BaseCategory[] newArray(int size) {
                return new BaseCategory[size];
            }
        };
    }

    /**
     * A system module entry; its parcel holds id, module_flag, name and type in that order.
     */
    public static class Module extends BaseCategory implements Parcelable {
        String id;
        String module_flag;
        String name;
        String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModule_flag() {
            return module_flag;
        }

        public void setModule_flag(String module_flag) {
            this.module_flag = module_flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Module() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.module_flag);
            dest.writeString(this.name);
            dest.writeString(this.type);
        }

        /**
         * Reads the four strings in write order; inherited fields keep their no-argument
         * constructor defaults.
         */
        protected Module(Parcel in) {
            this.id = in.readString();
            this.module_flag = in.readString();
            this.name = in.readString();
            this.type = in.readString();
        }

        /**
         * Used by SysCategory's createTypedArrayList to rebuild each module.
         */
        public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {
            @Override
            public Module createFromParcel(Parcel source) {
                return new Module(source);
            }

            @Override
            public Module[] newArray(int size) {
                return new Module[size];
            }
        };
    }

    /**
     * A user's custom category entry; unlike the other subclasses, its parcel format also carries
     * the inherited BaseCategory fields.
     */
    public static class CustCategoryEntity extends BaseCategory implements Parcelable {
        String id;
        String uid;
        String name;
        String first_keyword;
        String second_keyword;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_keyword() {
            return first_keyword;
        }

        public void setFirst_keyword(String first_keyword) {
            this.first_keyword = first_keyword;
        }

        public String getSecond_keyword() {
            return second_keyword;
        }

        public void setSecond_keyword(String second_keyword) {
            this.second_keyword = second_keyword;
        }

        public CustCategoryEntity() {
        }

        /**
         * Static accessor returning the same instance held in the CREATOR field.
         */
        public static Parcelable.Creator<CustCategoryEntity> getCREATOR() {
            return CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base fields go first so that super(in) in the Parcel constructor reads them before
            // the five strings here; changing the order in only one of the two places would shift
            // every later field.
            super.writeToParcel(dest, flags);
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.name);
            dest.writeString(this.first_keyword);
            dest.writeString(this.second_keyword);
        }

        /**
         * Chains to BaseCategory's Parcel constructor to consume newsType, newsSort and selected,
         * then reads id, uid, name and the two keywords.
         */
        protected CustCategoryEntity(Parcel in) {
            super(in);
            this.id = in.readString();
            this.uid = in.readString();
            this.name = in.readString();
            this.first_keyword = in.readString();
            this.second_keyword = in.readString();
        }

        /**
         * Reached through readList in CategoryList, which finds it by the class name writeList
         * recorded.
         */
        public static final Parcelable.Creator<CustCategoryEntity> CREATOR = new Parcelable.Creator<CustCategoryEntity>() {
            @Override
            public CustCategoryEntity createFromParcel(Parcel source) {
                return new CustCategoryEntity(source);
            }

            @Override
            public CustCategoryEntity[] newArray(int size) {
                return new CustCategoryEntity[size];
            }
        };

    }

    /**
     * Parcelable wrapper around a list of NewsCategory, written with writeTypedList and rebuilt
     * through NewsCategory.CREATOR.
     */
    public static class NewsCategoryList implements Parcelable {

        List<NewsCategory> newsCategories;

        public List<NewsCategory> getNewsCategories() {
            return newsCategories;
        }

        public void setNewsCategories(List<NewsCategory> newsCategories) {
            this.newsCategories = newsCategories;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.newsCategories);
        }

        public NewsCategoryList() {
        }

        protected NewsCategoryList(Parcel in) {
            this.newsCategories = in.createTypedArrayList(NewsCategory.CREATOR);
        }

        public static final Parcelable.Creator<NewsCategoryList> CREATOR = new Parcelable.Creator<NewsCategoryList>() {
            @Override
            public NewsCategoryList createFromParcel(Parcel source) {
                return new NewsCategoryList(source);
            }

            @Override
            public NewsCategoryList[] newArray(int size) {
                return new NewsCategoryList[size];
            }
        };
    }

    /**
     * Flat union of the hot, system and custom entry fields, so one type can stand for any entry;
     * which string fields hold values depends on the constructor used.
     */
    public static class NewsCategory implements Parcelable {
        public static final int HOT = 1;
        public static final int SYS = 2;
        public static final int CUST = 3;

        @Override
        public String toString() {
            // Lists every field, including those that a given entry kind leaves null.
            return "newsType=" + newsType
                    + " newSort=" + newsSort
                    + " selected=" + selected
                    + " id=" + id
                    + " uid=" + uid
                    + " name=" + name
                    + " first_keyword=" + first_keyword
                    + " second_keyword=" + second_keyword
                    + " tag_name=" + tag_name
                    + " tag_id=" + tag_id
                    + " module_flag=" + module_flag
                    + " type=" + type;
        }

        /**
         * Copies field by field through the getters; String values are shared, which is harmless
         * since strings are immutable. A null argument throws NullPointerException at the first
         * getter call.
         */
        public NewsCategory(NewsCategory newsCategoryTemp) {
            this.newsType = newsCategoryTemp.getNewsType();
            this.newsSort = newsCategoryTemp.getNewsSort();
            this.selected = newsCategoryTemp.isSelected();
            this.id = newsCategoryTemp.getId();
            this.uid = newsCategoryTemp.getUid();
            this.name = newsCategoryTemp.getName();
            this.first_keyword = newsCategoryTemp.getFirst_keyword();
            this.second_keyword = newsCategoryTemp.getSecond_keyword();
            this.tag_name = newsCategoryTemp.getTag_name();
            this.tag_id = newsCategoryTemp.getTag_id();
            this.module_flag = newsCategoryTemp.getModule_flag();
            this.type = newsCategoryTemp.getType();
        }

        /**
         * Builds a tag-style entry: only type, selection and the two tag fields are set; newsSort
         * stays 0 and every other string stays null.
         */
        public NewsCategory(int newsType, boolean selected, String tag_name, String tag_id) {
            this.newsType = newsType;
            this.selected = selected;
            this.tag_name = tag_name;
            this.tag_id = tag_id;
        }

        /**
         * Builds a module-style entry from id, name, module_flag and type; uid, the keywords and
         * the tag fields stay null.
         */
        public NewsCategory(int newsType, boolean selected, String id, String name, String module_flag, String type) {
            this.newsType = newsType;
            this.selected = selected;
            this.id = id;
            this.name = name;
            this.module_flag = module_flag;
            this.type = type;
        }

        /**
         * Builds a custom-style entry from id, uid, name and the two keywords; module_flag, type
         * and the tag fields stay null.
         */
        public NewsCategory(int newsType, boolean selected, String id, String uid, String name, String first_keyword, String second_keyword) {
            this.newsType = newsType;
            this.selected = selected;
            this.id = id;
            this.uid = uid;
            this.name = name;
            this.first_keyword = first_keyword;
            this.second_keyword = second_keyword;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public int getNewsSort() {
            return newsSort;
        }

        public void setNewsSort(int newsSort) {
            this.newsSort = newsSort;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_keyword() {
            return first_keyword;
        }

        public void setFirst_keyword(String first_keyword) {
            this.first_keyword = first_keyword;
        }

        public String getSecond_keyword() {
            return second_keyword;
        }

        public void setSecond_keyword(String second_keyword) {
            this.second_keyword = second_keyword;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getModule_flag() {
            return module_flag;
        }

        public void setModule_flag(String module_flag) {
            this.module_flag = module_flag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The constructors and setter store newsType as given, without checking it against HOT,
         * SYS or CUST.
         */
        int newsType;
        int newsSort;
        boolean selected;

        String id;
        String uid;
        String name;
        String first_keyword;
        String second_keyword;

        String tag_name;
        String tag_id;

        String module_flag;
        String type;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all twelve fields whatever the entry kind, so every NewsCategory has the same
            // parcel layout; the Parcel constructor must read them in this exact order.
            dest.writeInt(this.newsType);
            dest.writeInt(this.newsSort);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.name);
            dest.writeString(this.first_keyword);
            dest.writeString(this.second_keyword);
            dest.writeString(this.tag_name);
            dest.writeString(this.tag_id);
            dest.writeString(this.module_flag);
            dest.writeString(this.type);
        }

        /**
         * No-argument constructor: both ints are 0, selected is false and every string is null.
         */
        public NewsCategory() {
        }

        /**
         * Mirrors the write order field by field; selected becomes true for any nonzero byte.
         */
        protected NewsCategory(Parcel in) {
            this.newsType = in.readInt();
            this.newsSort = in.readInt();
            this.selected = in.readByte() != 0;
            this.id = in.readString();
            this.uid = in.readString();
            this.name = in.readString();
            this.first_keyword = in.readString();
            this.second_keyword = in.readString();
            this.tag_name = in.readString();
            this.tag_id = in.readString();
            this.module_flag = in.readString();
            this.type = in.readString();
        }

        /**
         * Used by NewsCategoryList's createTypedArrayList and by Android whenever a NewsCategory
         * is unparceled.
         */
        public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
            @Override
            public NewsCategory createFromParcel(Parcel source) {
                return new NewsCategory(source);
            }

            @Override
            public NewsCategory[] newArray(int size) {
                return new NewsCategory[size];
            }
        };
    }
}
