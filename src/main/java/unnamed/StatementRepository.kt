package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.Statement
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A deposit's statement, a page (limit rows from offset) at a time, between two dates when both are given. */
class StatementRepository(private val api: StatementApi) {

    interface StatementApi {
        @GET("{nid}/deposits/{deposit}/statements")
        fun getStatement(
            @Path("nid") nid: String,
            @Path("deposit") deposit: String,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("from") from: String?,
            @Query("to") to: String?,
        ): Call<Statement>
    }

    fun getStatement(deposit: String, limit: Int, offset: Int, from: String?, to: String?, callback: DepositOwnerCallback<in Statement>) =
        api.getStatement(UserInfo.nid.orEmpty(), deposit, limit, offset, from, to).deliver(callback)
}
