/*
 * Holds one passenger's Latin and Persian names, gender, birth date, phone and optional
 * national-number and passport identifications, and can travel inside a Parcel. toEntity builds a
 * PassengerEntity, formatting the birth date as text and getting its identification list from
 * identificationsModelToEntity. toBookHotelRequestEntity instead builds a hotel-booking passenger
 * that uses only one of the two name forms. createFromParcel reads the fields in exactly the order
 * writeToParcel writes them, so the two must be changed together.
 */
package com.dalrorix.app.pax.paxlist.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.order.data.book.entity.request.BookHotelRoomPassengerEntity
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.PaxNamePriority
import com.dalrorix.app.pax.paxlist.data.entity.IdentificationTypeEnum
import com.dalrorix.app.pax.paxlist.data.entity.PassengerEntity
import com.dalrorix.app.pax.paxlist.data.entity.PassengerIdentificationEntity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.parcelize.parcelableCreator

@Keep
data class PassengerModel(
    var id: String? = null,
    var userUniqueNumber: String? = null,
    var name: String? = null,
    var lastName: String? = null,
    var namePersian: String? = null,
    var lastNamePersian: String? = null,
    var gender: String? = null,
    var birthDate: Calendar? = null,
    var nationalNumberIdentifications: NationalNumberPassengerIdentificationModel? = null,
    var passportIdentifications: PassportPassengerIdentificationModel? = null,
    var phone: String? = null,
    var paxNamePriority: PaxNamePriority? = PaxNamePriority.PERSIAN,
    var identificationType: String? = null
) : Parcelable {

    /**
     * Each readInt before a nested value is the presence flag written by writeToParcel. A 0 yields
     * null, and nothing more is read for that field because nothing more was written.
     */
    companion object CREATOR : Parcelable.Creator<PassengerModel> {
        override fun createFromParcel(parcel: Parcel): PassengerModel {
            // paxNamePriority is rebuilt with valueOf on its written name, so renaming a
            // PaxNamePriority constant makes older parcels throw on read.
            return PassengerModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null
                else parcelableCreator<NationalNumberPassengerIdentificationModel>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else PassportPassengerIdentificationModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else PaxNamePriority.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the given size with every slot null, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<PassengerModel?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Returns at most two entries, the national number first and then the passport. It returns an
     * empty list when neither qualifies.
     */
    fun identificationsModelToEntity(): MutableList<PassengerIdentificationEntity> {
        val list: MutableList<PassengerIdentificationEntity> = mutableListOf()

        /** add national number identity */
        nationalNumberIdentifications?.let {

            // A national number is added only when its code is non-null; its id and type are
            // copied even when null.
            it.code?.let { code ->
                list.add(
                    PassengerIdentificationEntity(
                        identificationType = it.identificationType,
                        id = it.id,
                        code = code
                    )
                )
            }
        }


        /** add passport identity */
        passportIdentifications?.let { passport ->
            if ((passport.expiryDate?.timeInMillis ?: 0) > 0) {

                // A passport is added only when its expiry date is set with positive millis and
                // its code is non-null. A null expiry counts as 0 and is skipped.
                passport.code?.let { code ->
                    list.add(
                        PassengerIdentificationEntity(
                            identificationType = passport.identificationType,
                            id = passport.id,
                            code = code,
                            expiryDate = passport.expiryDate?.let { exp ->
                                try {
                                    // The text has no time-zone suffix and uses the default zone.
                                    // Locale.ENGLISH keeps the digits ASCII whatever the device
                                    // language.
                                    SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss",
                                        Locale.ENGLISH
                                    ).format(exp.timeInMillis)
                                } catch (e: Exception) {
                                    // If formatting fails, the passport is still added, only
                                    // without an expiry string.
                                    null
                                }
                            },
                            placeOfIssue = passport.placeOfIssue,
                            placeOfBirth = passport.placeOfBirth
                        )
                    )
                }


            }
        }

        return list
    }


    /**
     * When international is true, the Latin name fields are used, otherwise the Persian ones. The
     * title is "MS" only when gender equals "female" ignoring case; any other value, including
     * null, gives "MR".
     */
    fun toBookHotelRequestEntity(international: Boolean): BookHotelRoomPassengerEntity {
        return BookHotelRoomPassengerEntity(
            nationalId = this.nationalNumberIdentifications?.code,
            cellphone = this.phone,
            title = if (this.gender?.lowercase() == "female") "MS" else "MR",
            firstName = if (international) this.name else this.namePersian,
            lastName = if (international) this.lastName else this.lastNamePersian
        )
    }

    /**
     * Copies the scalar fields directly; identificationType and paxNamePriority are not copied
     * into the entity.
     */
    fun toEntity(): PassengerEntity {
        return PassengerEntity(
            gender = this.gender,
            id = this.id,
            userUniqueNumber = this.userUniqueNumber,
            name = this.name,
            lastName = this.lastName,
            namePersian = this.namePersian,
            lastNamePersian = this.lastNamePersian,
            phone = this.phone,
            birthDate = this.birthDate?.let { exp ->
                try {
                    SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        Locale.ENGLISH
                    ).format(exp.timeInMillis)
                } catch (e: Exception) {
                    // If formatting fails, the entity carries a null birthDate instead of failing
                    // the whole conversion.
                    null
                }
            },
            identifications = identificationsModelToEntity()

        )
    }




    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userUniqueNumber)
        parcel.writeString(name)
        parcel.writeString(lastName)
        parcel.writeString(namePersian)
        parcel.writeString(lastNamePersian)
        parcel.writeString(gender)
        // The Calendar goes in as a Serializable, and a null value is allowed.
        parcel.writeSerializable(birthDate)
        // Writes flag 0 for absent or 1 for present before the nested object, matching the readInt
        // checks in createFromParcel.
        if (nationalNumberIdentifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nationalNumberIdentifications?.writeToParcel(parcel, flags)
        }
        if (passportIdentifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            passportIdentifications?.writeToParcel(parcel, flags)
        }
        parcel.writeString(phone)
        if (paxNamePriority == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is written by name, since createFromParcel rebuilds it with valueOf.
            parcel.writeString(paxNamePriority?.name)
        }
        // This is the last field, so any new field appended here must also be read last in
        // createFromParcel.
        parcel.writeString(identificationType)
    }


}
