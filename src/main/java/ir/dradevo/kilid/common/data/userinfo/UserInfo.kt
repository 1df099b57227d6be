/*
 * Keeps the user's profile, lock settings, server-sent limits and update flags in one process-wide
 * object mirrored in SharedPreferences. Each property loads its stored value once, when the object
 * is first touched, and its setter updates the in-memory field and writes the same key back. Some
 * setters write with a synchronous commit and others with an asynchronous apply. After loading,
 * reads come from memory, except configReasons, which parses JSON from storage on every read.
 * resetUserInfo returns fields to defaults and then wipes the whole preference file, while a
 * persisted counter hands out sequence numbers.
 */
package ir.dradevo.kilid.common.data.userinfo

import android.content.SharedPreferences
import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.AppFlavor
import unnamed.booleanPref

object UserInfo: KoinComponent {
    /**
     * Koin resolves this on first use, which happens in this object's own initializers, so Koin
     * must be started before anything touches UserInfo.
     */
    private val sharedPreferences: SharedPreferences by inject()
    /**
     * Read only for newPassword's initial value.
     */
    val lockTypeHelper: AppFlavor by inject()

    /**
     * The setter trims before storing, so " 123 " is kept and saved as "123". edit(commit = true)
     * writes synchronously before the setter returns, unlike the plain edit {} or apply() used by
     * some other properties.
     */
    @JvmStatic
    var nid: String? = getStringPref("nid")
        set(value) {
            field = value?.trim()
            sharedPreferences.edit(commit = true) {
                putString("nid", field)
            }
        }

    @JvmStatic
    var lastUsedIv: String? = getStringPref("LAST_USED_IV_PREFS_KEY")
        set(value) {
            field = value?.trim()
            sharedPreferences.edit(commit = true) {
                putString("LAST_USED_IV_PREFS_KEY", field)
            }
        }

    /**
     * A missing key loads as 0, and setting null stores 0, so after a restart this reads 0 rather
     * than null.
     */
    @JvmStatic
    var keyStoreVersion: Int? = sharedPreferences.getInt("KEY_STORE_VERSION", 0)
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putInt("KEY_STORE_VERSION", field ?: 0)
            }
        }

    /**
     * Each assignment runs its setter, which writes its key, and the final clear() then removes
     * every key in the file, so the next launch loads all defaults. Properties not assigned here,
     * such as firebaseToken and publicKey, keep their in-memory values until the process restarts,
     * although their keys are cleared.
     */
    @JvmStatic
    fun resetUserInfo(){
        // Set to 1 to match a fresh counter once the stored "sequence" key is cleared (0 + 1).
        sequenceCounter.set(1)
        nid = null
        namePair = null
        phone = null
        verifiedPhone = null
        issued = false
        active = false
        phoneVerified = false
        avatar = null
        trackingCode = null
        cif = null
        pattern = null
        password = null
        lockType = AppFlavor.LockType.ANY.value
        fingerprintLockType = AppFlavor.BiometricLockType.ONLY_FINGERPRINT.value
        lastSubscribedVersion = null
        showHint = true
        certificate = null
        rulesHasBeenSeen = false
        cardToCardMention = false
        // apply() is asynchronous, so the clear may reach disk after this returns.
        sharedPreferences.edit().clear().apply()
    }

    private fun getStringPref(key: String, value: String? = null): String? {
        return sharedPreferences.getString(key, value)
    }

    /**
     * Public, unlike getStringPref; a missing key yields -1 unless another default is passed.
     */
    fun getIntPref(key: String, value: Int = -1): Int {
        return sharedPreferences.getInt(key, value)
    }

    /**
     * Loads as a Pair even when both keys are missing, so it is null only after being set to null.
     * Storing null for either half removes that key, and the write uses the asynchronous apply.
     */
    @JvmStatic
    var namePair: Pair<String?,String?>? = Pair(getStringPref("name"),getStringPref("last_name"))
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("name", value?.first)
                putString("last_name", value?.second)
            }
        }

    @JvmStatic
    val name: String?
        get() = namePair?.first

    @JvmStatic
    val lastName: String?
    get() = namePair?.second

    @JvmStatic
    var phone: String? = getStringPref("phone")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("phone", value)
            }
        }

    @JvmStatic
    var verifiedPhone: String? = getStringPref("verifiedPhone")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("verifiedPhone", value)
            }
        }

    @JvmStatic
    var issued: Boolean = sharedPreferences.booleanPref("issued")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putBoolean("issued", field)
            }
        }

    @JvmStatic
    var active: Boolean = sharedPreferences.booleanPref("active")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putBoolean("active", field)
            }
        }

    @JvmStatic
    var phoneVerified: Boolean = sharedPreferences.booleanPref("phone_verified")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putBoolean("phone_verified", field)
            }
        }

    @JvmStatic
    var firebaseToken: String? = getStringPref("firebase_token")
        set(value) {
            field = value?.trim()
            sharedPreferences.edit(commit = true) {
                putString("firebase_token", field)
            }
        }

    @JvmStatic
    var avatar: String? = getStringPref("avatar")
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("avatar", value)
            }
        }

    @JvmStatic
    var trackingCode: String? = getStringPref("tracking_code")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("tracking_code", value)
            }
        }

    @JvmStatic
    var cif: String? = getStringPref("cif")
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("cif", value)
            }
        }

    @JvmStatic
    var pattern: String? = getStringPref("pattern")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("pattern", value)
            }
        }

    @JvmStatic
    var password: String? = getStringPref("password")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("password", value)
            }
        }

    @JvmStatic
    var localPasswordExpireDate: String? = getStringPref("local_password_expire_date")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("local_password_expire_date", value)
            }
        }

    /**
     * When lockTypeHelper.isAvailable() is false, the stored value is ignored and loading gives
     * true; the setter still writes the key either way.
     */
    @JvmStatic
    var newPassword: Boolean = if(lockTypeHelper.isAvailable()) sharedPreferences.booleanPref("newPassword") else true
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putBoolean("newPassword", field)
            }
        }

    // Shares the "lockType" key with lockType, only the default differs
    @JvmStatic
    var fingerprintLockType: String? = getStringPref("lockType", AppFlavor.BiometricLockType.ONLY_FINGERPRINT.value)
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("lockType", value)
            }
        }

    /**
     * Each lock property caches its own field, so setting one updates the shared key but not the
     * other's in-memory value until the next launch.
     */
    @JvmStatic
    var lockType: String? = getStringPref("lockType", AppFlavor.LockType.ANY.value)
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("lockType", value)
            }
        }

    /**
     * Drops the first character and prefixes +98, so "09121234567" gives "+989121234567"; a null
     * phone gives an empty string.
     */
    @JvmStatic
    val formattedPhone: String
        get() {
            return phone?.let { "+98" + it.substring(1) } ?: ""
        }

    /**
     * An active user is shown by nid; otherwise the phone is shown in the same +98 form as
     * formattedPhone, or null when phone is null.
     */
    @JvmStatic
    val displayPhone: String?
        get() {
            return if (active) nid else {
                phone?.let {
                    "+98" + it.substring(1)
                }
            }
        }

    /**
     * Joins whichever halves exist: ("A", "B") gives "A B", ("A", null) gives "A", (null, "B")
     * gives "B" and (null, null) gives an empty string.
     */
    @JvmStatic
    val fullName: String
        get() {
            return if(name != null) {
                if(lastName != null) "$name $lastName" else name!!
            } else {
                lastName ?: ""
            }
        }

    /**
     * Written with apply(), so the field changes at once while the disk write is asynchronous.
     */
    @JvmStatic
    var lastSubscribedVersion: String? = getStringPref("last_subscribed_version")
        set(value) {
            field = value
            sharedPreferences.edit().putString("last_subscribed_version", value).apply()
        }

    /**
     * Defaults to true when never stored, and resetUserInfo sets it back to true.
     */
    @JvmStatic
    var showHint: Boolean = sharedPreferences.getBoolean("SHOW_HINT", true)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("SHOW_HINT", field).apply()
        }

    @JvmStatic
    var showInstallFromSecureSource: Boolean = sharedPreferences.getBoolean("SHOW_INSTALL_FROM_SECURE_SOURCE", true)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("SHOW_INSTALL_FROM_SECURE_SOURCE", field).apply()
        }

    @JvmStatic
    var cardToCardMention: Boolean = sharedPreferences.getBoolean("CARD_TO_CARD_MENTION", false)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("CARD_TO_CARD_MENTION", field).apply()
        }

    var certificate: String? = getStringPref("certificate",null)
        set(value) {
            field = value
            sharedPreferences.edit {
                putString("certificate", value)
            }
        }

    @JvmStatic
    var rulesHasBeenSeen: Boolean = sharedPreferences.booleanPref("RULES_HAS_BEEN_SEEN")
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("RULES_HAS_BEEN_SEEN", field).apply()
        }

    /**
     * Has no backing field. Each read builds a new Gson, parses the stored JSON again and returns
     * a fresh list; a missing or empty entry gives null.
     */
    @JvmStatic
    var configReasons: ArrayList<ReasonKeyValue>?
        get() {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the ArrayList<ReasonKeyValue> element type,
            // which a plain class literal would lose to erasure.
            val listType: Type = object : TypeToken<ArrayList<ReasonKeyValue>>() {}.type
            val json = sharedPreferences.getString(
                "config_reasons",
                ""
            )
            return if(json != null && !json.isEmpty())
                gson.fromJson<ArrayList<ReasonKeyValue>>(
                    json,
                    listType
                )
            else null
        }
        set(keyValues) {
            // Null or empty lists are ignored, so this setter never clears a stored list; only
            // resetUserInfo's clear() removes it.
            if(keyValues != null && !keyValues.isEmpty()) {
                sharedPreferences.edit(commit = true) {
                    putString(
                        "config_reasons",
                        Gson().toJson(keyValues)
                    )
                }
            }
        }

    @JvmStatic
    var customerRegistrationAddress: String? = getStringPref("customer_registration_address")
        set(value) {
            field = value?.trim()
            sharedPreferences.edit(commit = true) {
                putString("customer_registration_address", field)
            }
        }

    @JvmStatic
    var remoteActivationAddress: String? = getStringPref("remote_activation_address")
        set(value) {
            field = value?.trim()
            sharedPreferences.edit(commit = true) {
                putString("remote_activation_address", field)
            }
        }

    /**
     * Loads as -1, through getIntPref's default, when no value was ever stored.
     */
    @JvmStatic
    var pichakMaxReceiverCountIssue: Int = getIntPref("pichakMaxReceiverCountIssue")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putInt("pichakMaxReceiverCountIssue", field)
            }
        }

    @JvmStatic
    var pichakMaxReceiverCountTransfer: Int = getIntPref("pichakMaxReceiverCountTransfer")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putInt("pichakMaxReceiverCountTransfer", field)
            }
        }

    @JvmStatic
    var digitalCertificateWage: String? = getStringPref("digital_certificate_wage")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("digital_certificate_wage", field)
            }
        }

    @JvmStatic
    var chakadStatus: Boolean = sharedPreferences.getBoolean("chakad_status", false)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("chakad_status", field).apply()
        }

    @JvmStatic
    var foreignerStatus: Boolean = sharedPreferences.getBoolean("foreigner_status", false)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("foreigner_status", field).apply()
        }

    @JvmStatic
    var isIranian: Boolean = sharedPreferences.getBoolean("is_iranian", false)
        set(value) {
            field = value
            sharedPreferences.edit().putBoolean("is_iranian", field).apply()
        }

    @JvmStatic
    var publicKey: String? = getStringPref("public_key")
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putString("public_key", field)
            }
        }

    /**
     * Null is stored as 0, as with keyStoreVersion.
     */
    @JvmStatic
    var savedCurrentVersionChangeList: Int? = sharedPreferences.getInt("saved_current_version_chnage_list", 0)
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putInt("saved_current_version_chnage_list", field ?: 0)
            }
        }

    @JvmStatic
    var savedCurrentVersionOptionalUpdate: Int? = sharedPreferences.getInt("saved_current_version_optional_update", 0)
        set(value) {
            field = value
            sharedPreferences.edit(commit = true) {
                putInt("saved_current_version_optional_update", field ?: 0)
            }
        }

    /**
     * Created lazily from the stored "sequence" plus one, so a stored 41 starts the counter at 42.
     * AtomicInteger keeps concurrent increments from losing counts.
     */
    val sequenceCounter: AtomicInteger by lazy { AtomicInteger(sharedPreferences.getInt("sequence", 0) + 1) }

    /**
     * Counts reads of sequenceIncrement in this process only; it is neither persisted nor reset by
     * resetUserInfo.
     */
    private var sequenceIndex = 0

    // The step grows with each call and stays at 5000 from the fifth call on
    val sequenceIncrement: Int
        get() = when (++sequenceIndex) {
            1 -> 10
            2 -> 100
            3 -> 1000
            4 -> 2000
            else -> 5000
        }

    /**
     * Jumps the counter by the next step without saving it: from 42 the first call returns 52, the
     * second 152 and the third 1152. Only nextSequenceNumber persists, so a jump survives a
     * restart only after a later nextSequenceNumber stores it.
     */
    @JvmStatic
    fun advanceSequence(): Int {
        return sequenceCounter.addAndGet(sequenceIncrement)
    }

    /**
     * Increments, then synchronously stores the new value. With the counter at 42 it returns 43
     * and saves 43, and the next launch starts the counter at 44, so numbers are not reused across
     * restarts.
     */
    @JvmStatic
    fun nextSequenceNumber(): Int {
        val next = sequenceCounter.incrementAndGet()
        sharedPreferences.edit(commit = true) { putInt("sequence", next) }
        return next
    }

    /** The login mode the user chose, as LoginConstants.Mode.tabIds; 0 before any. */
    @JvmStatic
    fun getAuthType(): Int = getIntPref("auth_type", 0)

    /** The registration or activation address used last (AppConfig.addUrlToHistory). */
    @JvmStatic
    fun getHostUrl(): String? = getStringPref("host_url")

    /**
     * Synchronous write; passing null removes the key, so getHostUrl then returns null.
     */
    @JvmStatic
    fun setHostUrl(url: String?) = sharedPreferences.edit(commit = true) { putString("host_url", url) }

    /** The installed build for which the user skipped the optional update; 0 if none. */
    @JvmStatic
    fun getSkippedUpdateVersion(): Int = getIntPref("skipped_update_version", 0)

    /**
     * Synchronous, so the skipped version is on disk before the call returns.
     */
    @JvmStatic
    fun setSkippedUpdateVersion(version: Int) =
        sharedPreferences.edit(commit = true) { putInt("skipped_update_version", version) }

    /** The installed build whose change list was shown; 0 if none. */
    @JvmStatic
    fun getShownChangeLogVersion(): Int = getIntPref("shown_change_log_version", 0)

    @JvmStatic
    fun setShownChangeLogVersion(version: Int) =
        sharedPreferences.edit(commit = true) { putInt("shown_change_log_version", version) }

    /** True once the lock screen has stored the user's passcode. */
    @JvmStatic
    fun isPasswordSet(): Boolean = !password.isNullOrEmpty()

    /**
     * Delegates to AppConfig; nothing is stored here.
     */
    @JvmStatic
    fun isVtm(): Boolean = AppConfig.isVtm()

    /** The most receivers a Pichak cheque may be issued to; -1 when the server sent no limit. */
    @JvmStatic
    fun getMaxChequeReceivers(): Int = pichakMaxReceiverCountIssue

    // The user's id in the API paths, under the names some screens use.
    @JvmStatic fun getNationalCode(): String? = nid
    @JvmStatic fun getNID(): String? = nid
    @JvmStatic fun getUserId(): String? = nid
    @JvmStatic fun getToken(): String? = nid

    /** What the payment authentication is started with, as elsewhere UserInfo.pattern. */
    @JvmStatic fun getCurrentUser(): String? = pattern

    /**
     * Function forms of the properties above; each reads the in-memory field without touching
     * storage.
     */
    @JvmStatic fun isIssued(): Boolean = issued
    @JvmStatic fun isForeignerStatus(): Boolean = foreignerStatus
    @JvmStatic fun isChakadStatus(): Boolean = chakadStatus
    @JvmStatic fun shouldShowInstallFromSecureSource(): Boolean = showInstallFromSecureSource

    @JvmStatic val isActive: Boolean get() = active
    @JvmStatic val isPhoneVerified: Boolean get() = phoneVerified
    @JvmStatic val isRulesHasBeenSeen: Boolean get() = rulesHasBeenSeen

    // Java-style accessors for Kotlin callers. Their JVM names differ from the properties' own
    // accessors, which Java callers keep using.
    @JvmName("isActiveKt") fun isActive(): Boolean = active
    @JvmName("isIranianKt") fun isIranian(): Boolean = isIranian
    @JvmName("getNidKt") fun getNid(): String? = nid
    @JvmName("getPhoneKt") fun getPhone(): String? = phone
    @JvmName("getLastNameKt") fun getLastName(): String? = lastName
    @JvmName("getFullNameKt") fun getFullName(): String = fullName
    @JvmName("getDisplayPhoneKt") fun getDisplayPhone(): String? = displayPhone
    @JvmName("getAvatarKt") fun getAvatar(): String? = avatar
    @JvmName("getCifKt") fun getCif(): String? = cif
    @JvmName("getPatternKt") fun getPattern(): String? = pattern
    @JvmName("getPasswordKt") fun getPassword(): String? = password
    @JvmName("getCertificateKt") fun getCertificate(): String? = certificate
    @JvmName("getLockTypeKt") fun getLockType(): String? = lockType
    @JvmName("getFingerprintLockTypeKt") fun getFingerprintLockType(): String? = fingerprintLockType
    @JvmName("getLastSubscribedVersionKt") fun getLastSubscribedVersion(): String? = lastSubscribedVersion
    /**
     * Each setter assigns through the property, so it persists with that property's own commit or
     * apply behaviour.
     */
    @JvmName("setAvatarKt") fun setAvatar(value: String?) { avatar = value }
    @JvmName("setCifKt") fun setCif(value: String?) { cif = value }
    @JvmName("setCertificateKt") fun setCertificate(value: String?) { certificate = value }
    @JvmName("setTrackingCodeKt") fun setTrackingCode(value: String?) { trackingCode = value }
    @JvmName("setVerifiedPhoneKt") fun setVerifiedPhone(value: String?) { verifiedPhone = value }
    @JvmName("setIranianKt") fun setIranian(value: Boolean) { isIranian = value }
    @JvmName("setLockTypeKt") fun setLockType(value: String?) { lockType = value }
    @JvmName("setFingerprintLockTypeKt") fun setFingerprintLockType(value: String?) { fingerprintLockType = value }
    @JvmName("setLastSubscribedVersionKt") fun setLastSubscribedVersion(value: String?) { lastSubscribedVersion = value }
    @JvmName("setShowInstallFromSecureSourceKt") fun setShowInstallFromSecureSource(value: Boolean) { showInstallFromSecureSource = value }
    @JvmName("setChakadStatusKt") fun setChakadStatus(value: Boolean) { chakadStatus = value }
    @JvmName("setForeignerStatusKt") fun setForeignerStatus(value: Boolean) { foreignerStatus = value }
    @JvmName("setDigitalCertificateWageKt") fun setDigitalCertificateWage(value: String?) { digitalCertificateWage = value }
    @JvmName("setPublicKeyKt") fun setPublicKey(value: String?) { publicKey = value }
    @JvmName("setCustomerRegistrationAddressKt") fun setCustomerRegistrationAddress(value: String?) { customerRegistrationAddress = value }
    @JvmName("setRemoteActivationAddressKt") fun setRemoteActivationAddress(value: String?) { remoteActivationAddress = value }
    @JvmName("setPichakMaxReceiverCountIssueKt") fun setPichakMaxReceiverCountIssue(value: Int) { pichakMaxReceiverCountIssue = value }
    @JvmName("setPichakMaxReceiverCountTransferKt") fun setPichakMaxReceiverCountTransfer(value: Int) { pichakMaxReceiverCountTransfer = value }
}
