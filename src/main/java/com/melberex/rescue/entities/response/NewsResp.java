/*
 * Response model for a news list call: the success flag from BaseResp plus a value whose type
 * depends on the outcome, either a page of NewsEntity items or a message. NewsEntity is
 * Parcelable: writeToParcel flattens an item and the Parcel constructor, reached through CREATOR,
 * rebuilds it on the other side, for example from an Intent extra.
 */
package com.melberex.rescue.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melberex.rescue.entities.BaseResp;

import java.util.List;

/**
 * value is read as Object: a Value on success, the message on failure.
 */
public class NewsResp extends BaseResp {
    /**
     * Callers must check the type with instanceof before casting to Value.
     */
    Object value;

    public Object getValue() {
        return value;
    }

    /**
     * One page of news; time is the snapshot time that the next page sends back as date.
     */
    public static class Value {
        List<NewsEntity> datas;
        String time;

        public List<NewsEntity> getDatas() {
            return datas;
        }

        public String getTime() {
            return time;
        }
    }

    public static class NewsEntity implements Parcelable {
        String id;
        String title;
        String content;
        String pub_time;
        int source_id;
        int level_id;
        String source_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPub_time() {
            return pub_time;
        }

        public int getSource_id() {
            return source_id;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getSource_url() {
            return source_url;
        }

        @Override
        public int describeContents() {
            // Zero, because an item holds only strings and ints and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The seven fields are written in a fixed order that the Parcel constructor reads back
            // in exactly the same order. Adding, removing or reordering a field here without the
            // same change there shifts every later read.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.pub_time);
            dest.writeInt(this.source_id);
            dest.writeInt(this.level_id);
            dest.writeString(this.source_url);
        }

        public NewsEntity() {
        }

        protected NewsEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.pub_time = in.readString();
            this.source_id = in.readInt();
            this.level_id = in.readInt();
            this.source_url = in.readString();
        }

        /**
         * Android looks this field up by the name CREATOR when it unparcels an item, so it must
         * stay public static final under that name.
         */
        public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
            @Override
            public NewsEntity createFromParcel(Parcel source) {
                return new NewsEntity(source);
            }

            @Override
            public NewsEntity[] newArray(int size) {
                return new NewsEntity[size];
            }
        };
    }
}
