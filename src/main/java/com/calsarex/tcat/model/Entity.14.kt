package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested Paginator, Navigator and SubId data classes, which hold paging and navigation
// data with their Gson field names.
class Entity {

    /**
     * Serializable only works while every field value is serializable too; anything else fails
     * when written.
     */
    data class Paginator (
        @SerializedName("length"        ) var length       : Int?         ,
        @SerializedName("offset"        ) var offset       : Int?         ,
        @SerializedName("page"          ) var page         : Int?         ,
        @SerializedName("beginIndex"    ) var beginIndex   : Int?         ,
        @SerializedName("endIndex"      ) var endIndex     : Int?         ,
        @SerializedName("items"         ) var items        : Int?         ,
        @SerializedName("pages"         ) var pages        : Int?         ,
        @SerializedName("itemsPerPage"  ) var itemsPerPage : Int?         ,
        @SerializedName("firstPage"     ) var firstPage    : Int?         ,
        @SerializedName("lastPage"      ) var lastPage     : Int?         ,
        @SerializedName("previousPage"  ) var previousPage : Int?         ,
        @SerializedName("nextPage"      ) var nextPage     : Int?         ,
        @SerializedName("slider"        ) var slider       : List<Int>?
    ) : Serializable

    /**
     * Every field is nullable because Gson leaves absent keys null whatever the Kotlin type says.
     * Nesting stops after one typed level, at SubId.
     */
    data class Navigator (
        @SerializedName("name"   ) var name   : String? ,
        @SerializedName("id"     ) var id     : Int?    ,
        @SerializedName("type"   ) var type   : String? ,
        @SerializedName("level"  ) var level  : Int?    ,
        @SerializedName("count"  ) var count  : String? ,
        @SerializedName("flag"   ) var flag   : String? ,
        @SerializedName("subIds" ) var subIds : List<SubId>?
    )   : Serializable

    /**
     * Same keys as Navigator, but subIds is Any?, so Gson fills it with whatever shape the JSON
     * holds (map, list, number or string) rather than typed SubIds. Readers must check and cast
     * deeper levels themselves.
     */
    data class SubId (
        @SerializedName("name"   ) var name   : String? ,
        @SerializedName("id"     ) var id     : Int?    ,
        @SerializedName("type"   ) var type   : String? ,
        @SerializedName("level"  ) var level  : Int?    ,
        @SerializedName("count"  ) var count  : String? ,
        @SerializedName("flag"   ) var flag   : String? ,
        @SerializedName("subIds" ) var subIds : Any?
    )  : Serializable
}
