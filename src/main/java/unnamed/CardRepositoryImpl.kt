/*
 * Exposes card-to-card banking calls as cold flows: each method builds a flow that, once
 * collected, runs one BankingApi call inside CoroutineRunner.execute and emits its result. Each
 * call passes the user's national ID from UserInfo.getNid() as its first argument. Nothing is sent
 * when a method is called; the request runs each time the returned flow is collected, so
 * collecting it twice sends it twice.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites.DeleteBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo.CardInfoBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer.CardTransferBody
import kotlinx.coroutines.flow.flow

class CardRepositoryImpl(private val api: BankingApi) : CardRepository {

    override suspend fun searchCards(
        cardNumber: String,
        fromDate: String,
        toDate: String,
        fromAmount: String,
        toAmount: String,
        description: String,
        carriers: List<String>
    ) = flow {
        // emit is called once, so a collector receives at most one value: whatever
        // CoroutineRunner.execute returns.
        emit(
            CoroutineRunner.execute {
                // Only the card number is wrapped, in CardNumberBody; the dates, amounts,
                // description and carriers go through unchanged and in this order.
                api.getCardTransferHistories(
                    UserInfo.getNid()!!,
                    CardNumberBody(cardNumber),
                    fromDate,
                    toDate,
                    fromAmount,
                    toAmount,
                    description,
                    carriers
                )
            }
        )
    }

    override suspend fun getCardInfo(
        body: CardInfoBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                // The !! on getNid() throws NullPointerException inside the execute block when no
                // national ID is stored.
                api.prePayCard(
                    UserInfo.getNid()!!,
                    body
                )
            }
        )
    }

    override suspend fun transferCard(
        body: CardTransferBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                api.transferCard(
                    UserInfo.getNid()!!,
                    body
                )
            }
        )
    }

    override suspend fun getFavoriteCards() = flow {
        emit(
            CoroutineRunner.execute {
                api.getCardFavorites(
                    UserInfo.getNid()!!
                )
            }
        )
    }

    override suspend fun fetchCardList() = flow {
        emit(
            CoroutineRunner.execute {
                api.getCards(
                    UserInfo.getNid()!!
                )
            }
        )
    }

    override suspend fun requestOtp(
        request: CardOtpRequest
    ) = flow {
        emit(
            CoroutineRunner.execute {
                api.sendCardOtp(
                    UserInfo.getNid()!!,
                    request,
                    "true"
                )
            }
        )
    }

    override suspend fun deleteFavoriteCard(
        deleteBody: DeleteBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                api.deleteCardFavorite(
                    UserInfo.getNid()!!,
                    deleteBody
                )
            }
        )
    }

}
