// Server stand-in: the in-memory store, tables of JSON rows seeded from stubs/server-data/seed/*.json.
package com.brarato.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class Store(private val tables: MutableMap<String, MutableList<JsonObject>>) {

    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { mutableListOf() }

    fun byId(table: String, id: Int, key: String = "id"): JsonObject =
        table(table).firstOrNull { it.get(key)?.asInt == id } ?: notFound()

    fun nextId(table: String, key: String = "id"): Int = (table(table).maxOfOrNull { it.get(key)?.asInt ?: 0 } ?: 0) + 1

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()

        private val seeds = listOf("common", "user", "home", "customer", "contract", "bill", "approval",
            "settleapprove", "purchase", "checkout", "filter", "delivery")

        fun seeded(): Store {
            val tables = mutableMapOf<String, MutableList<JsonObject>>()
            seeds.forEach { name ->
                val text = Store::class.java.getResourceAsStream("/seed/$name.json")?.reader(Charsets.UTF_8)?.readText()
                    ?: return@forEach
                JsonParser().parse(text).asJsonObject.entrySet().forEach { (table, rows) ->
                    tables[table] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
                }
            }
            return Store(tables)
        }
    }
}
