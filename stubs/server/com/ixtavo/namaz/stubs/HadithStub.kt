// Stand-in for the hadith server that HadithHelper and CumaShareHelper call:
// GET /hadeeths/list/?language=tr&page=N&per_page=M answers {"data":[{"hadeeth","attribution"}...]},
// page N of the sample entries in stubs/data/hadiths.json (an empty page past the end).
package com.ixtavo.namaz.stubs

import com.sun.net.httpserver.HttpExchange
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object HadithStub {
    fun handle(ex: HttpExchange): String {
        val q = Stubs.query(ex)
        val page = q.getValue("page").toInt()
        val perPage = q.getValue("per_page").toInt()
        val all = JSONArray(File("stubs/data/hadiths.json").readText())
        val from = (page - 1) * perPage
        val data = JSONArray()
        for (i in from until minOf(from + perPage, all.length())) data.put(all.get(i))
        return JSONObject().put("data", data).toString()
    }
}
