/*
 * Validation rules for booking flights, trains and hotels, each a static check that returns true
 * when the input passes and false when it breaks the rule. Every check first reads its own static
 * flag and passes without looking at the input when that flag is false. Date rules take
 * "year/month/day" strings split on "/" and compare the parts as numbers. Flight rules match the
 * age-type codes on Passenger against the string constants below, and train rules compare the
 * TrainPassengerAgeType on each PhoneBook. The checks share only these flags, so they can be
 * called in any order.
 */
package ir.jalvetix.utils;

import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.Passenger;
import ir.jalvetix.train.enums.TrainPassengerAgeType;
import ir.jalvetix.train.model.PhoneBook;

import java.util.ArrayList;
import java.util.Date;

public class Rules {
    /**
     * Rule switches, one per check. When a flag is false its check returns true at once. Only
     * DonotAllowSelectedCharterInTwoWays has a setter, so the rest keep these starting values.
     */
    private static boolean MaximumPassengerCount = true;
    private static boolean MaximumTrainPassengerCount = true;
    private static boolean MaximumTrainCarPassengerCount = true;
    private static boolean OneAdultRequirement =true;
    private static boolean TrainOneAdultRequirement =true;
    private static boolean DonotAllowInfantInCharter = false;
    private static boolean CountInfantLowerEqualsAdult = true;
    private static boolean TrainCountInfantLowerEqualsAdult = true;
    private static boolean TrainCountChild = true;
    private static boolean InfantAge = true;
    private static boolean DonotAllowSelectedOneCharterInTwoWays = true;
    private static boolean DonotAllowSelectedCharterInTwoWays = true;
    private static boolean TrainDonotAllowInfantInExclusiveCompartment =true;
    private static boolean TrainDonotAllowMaleInFemale =true;
    private static boolean TrainDonotAllowFemaleInMale =true;
    private static boolean HotelDonotAllowInfantChildMasterRoom = true;
    private static boolean DonotAllowSelectMahanInTwoWays = true;

    public static boolean isDonotAllowSelectMahanInTwoWays() {
        return DonotAllowSelectMahanInTwoWays;
    }

    public static boolean isHotelDonotAllowInfantChildMasterRoom() {
        return HotelDonotAllowInfantChildMasterRoom;
    }

    public static boolean isDonotAllowSelectedCharterInTwoWays() {
        return DonotAllowSelectedCharterInTwoWays;
    }

    /**
     * Setting this to false makes DonotAllowCharterTwoWays pass every flight type.
     */
    public static void setDonotAllowSelectedCharterInTwoWays(boolean donotAllowSelectedCharterInTwoWays) {
        DonotAllowSelectedCharterInTwoWays = donotAllowSelectedCharterInTwoWays;
    }

    public static boolean isTrainDonotAllowInfantInExclusiveCompartment() {
        return TrainDonotAllowInfantInExclusiveCompartment;
    }

    private static boolean isTrainDonotAllowFemaleInMale() {
        return TrainDonotAllowFemaleInMale;
    }

    private static boolean isTrainDonotAllowMaleInFemale() {
        return TrainDonotAllowMaleInFemale;
    }

    private static boolean isTrainCountChild() {
        return TrainCountChild;
    }

    private static boolean isTrainCountInfantLowerEqualsAdult() {
        return TrainCountInfantLowerEqualsAdult;
    }

    private static boolean isTrainOneAdultRequirement() {
        return TrainOneAdultRequirement;
    }

    private static boolean isDonotAllowSelectedOneCharterInTwoWays() {
        return DonotAllowSelectedOneCharterInTwoWays;
    }



    private static boolean isMaximumPassengerCount() {
        return MaximumPassengerCount;
    }

    private static boolean isMaximumTrainPassengerCount() {
        return MaximumTrainPassengerCount;
    }

    private static boolean isMaximumTrainCarPassengerCount() {
        return MaximumTrainCarPassengerCount;
    }

    private static boolean isOneAdultRequirement() {
        return OneAdultRequirement;
    }

    public static boolean isDonotAllowInfantInCharter() {
        return DonotAllowInfantInCharter;
    }

    private static boolean isCountInfantLowerEqualsAdult() {
        return CountInfantLowerEqualsAdult;
    }

    private static boolean isInfantAge() {
        return InfantAge;
    }

    /**
     * Flight type names are compared to this with equals, so they must match the text exactly.
     */
    private static final String FlightType = "چارتر";
    private static final String Chiled = "CHD";
    /**
     * Adult and Infant are compared with Passenger.getAgeType() in the flight checks.
     */
    private static final String Adult = "ADL";
    public static final String Infant = "INF";
    /**
     * Each limit is inclusive: 9 flight passengers pass and 10 fail, 6 train passengers pass and 7
     * fail, and 5 per car pass.
     */
    public static final int CountPassengers = 9;
    public static final int CountTrainPassengers = 6;
    public static final int CountTrainCarPassengers = 5;
    public static final int TrainMaximumAgeMaleInFemale = 6;
    public static final int TrainMaximumAgeFemaleInMale = 12;
    /**
     * InfantAge needs strictly more full days than this, so 15 days fails and 16 passes.
     */
    public static final int MinimumInfantAgeDay = 15;


    /**
     * Fails only when the switch is on and Type equals FlightType exactly. Every other type
     * passes.
     */
    public static boolean DonotAllowCharterTwoWays(String Type)
    {
        if(isDonotAllowSelectedCharterInTwoWays())
        {
            if(Type.equals(FlightType))
                return false;
        }
        return true;
    }

    /**
     * Fails when the flight's English airline code is "W5" and the switch is on. Other airlines
     * pass.
     */
    public static boolean DonotAllowMahanInTwoWays(AvailableFlight flight)
    {
        if(isDonotAllowSelectMahanInTwoWays())
            if(flight.getAirLineEnglish().equals("W5"))
                return false;

        return true;
    }

    /**
     * Passes when the year difference is over 12, or exactly 12 and the departure comes after the
     * birth month and day. A year difference under 12 fails, and so does a departure before the
     * birth. Example: 1390/05/10 to 1402/06/01 passes, 1390/05/10 to 1402/05/10 fails, and
     * 1390/05/10 to 1401/12/01 fails.
     */
    public static boolean HotelDonotAllowInfantChildMasterRoom(String BirthDate,String DepartureDate)
    {
        if(isHotelDonotAllowInfantChildMasterRoom())
        {
            String[] G1Tok = BirthDate.split("/");
            String[] G2Tok = DepartureDate.split("/");

            int y1,m1,d1,y2,m2,d2;

            y1 = Integer.valueOf(G1Tok[0]);
            m1 = Integer.valueOf(G1Tok[1]);
            d1 = Integer.valueOf(G1Tok[2]);

            y2 = Integer.valueOf(G2Tok[0]);
            m2 = Integer.valueOf(G2Tok[1]);
            d2 = Integer.valueOf(G2Tok[2]);

            // The difference is 12 or less here. A difference under 12 skips the inner block and
            // returns false at the end.
            if(y2 - y1<= 12)
            {
                if((y2-y1) == 12)
                {
                    // The exact birthday falls through to false, as does an earlier month or day
                    // in year 12.
                    if(m2 == m1 && d2 == d1)
                    {
                        return false;
                    }
                    if(m2 > m1 && (y2-y1) == 12)
                    {
                        return true;
                    }
                    if(m2 == m1 && d2 > d1 && (y2-y1) == 12)
                    {
                        return true;
                    }
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Passes under 12 years of year difference, or at exactly 12 up to the birthday. Month and day
     * are ignored otherwise. Example: 1390/05/10 to 1402/01/01 passes, 1390/05/10 to 1402/06/01
     * fails. The 12 here is a literal, so changing TrainMaximumAgeFemaleInMale does not change this check.
     */
    public static boolean TrainDonotAllowFemaleInMale(String BirthDate,String DepartureDate)
    {
        if(isTrainDonotAllowFemaleInMale())
        {
            String[] G1Tok = BirthDate.split("/");
            String[] G2Tok = DepartureDate.split("/");

            int y1,m1,d1,y2,m2,d2;

            y1 = Integer.valueOf(G1Tok[0]);
            m1 = Integer.valueOf(G1Tok[1]);
            d1 = Integer.valueOf(G1Tok[2]);

            y2 = Integer.valueOf(G2Tok[0]);
            m2 = Integer.valueOf(G2Tok[1]);
            d2 = Integer.valueOf(G2Tok[2]);

            // Only a year difference of 12 or more reaches the month and day test. The empty
            // else-if branch leaves the on-or-before-birthday case to fall through to the final
            // true.
            if(y2 - y1>= 12)
            {
                if((y2-y1) != 12)
                {
                    return false;
                }
                else if (m2 < m1 || (m1 == m2 && d2 <= d1))
                {

                }
                else
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passes under a 6-year difference, or at exactly 6 when the departure month and day are on or
     * before the birth month and day. Example: 1396/05/10 to 1402/05/10 passes and 1396/05/10 to
     * 1402/05/11 fails. The 6 is a literal, so TrainMaximumAgeMaleInFemale does not change this
     * check.
     */
    public static boolean TrainDonotAllowMaleInFemale(String BirthDate,String DepartureDate)
    {
        if(isTrainDonotAllowMaleInFemale())
        {
            String[] G1Tok = BirthDate.split("/");
            String[] G2Tok = DepartureDate.split("/");

            int y1,m1,d1,y2,m2,d2;

            y1 = Integer.valueOf(G1Tok[0]);
            m1 = Integer.valueOf(G1Tok[1]);
            d1 = Integer.valueOf(G1Tok[2]);

            y2 = Integer.valueOf(G2Tok[0]);
            m2 = Integer.valueOf(G2Tok[1]);
            d2 = Integer.valueOf(G2Tok[2]);

            if(y2 - y1>= 6)
            {
                if((y2-y1) != 6)
                {
                    return false;
                }
                else if (m2 < m1 || (m1 == m2 && d2 <= d1))
                {

                }
                else
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts adults and children. Infants and other age types are not counted. It passes when
     * adults are at least as many as children, or when the whole number of children per adult is
     * at most 3. An empty list passes because 0 >= 0.
     */
    public static boolean TrainDonotAllowMoreThanThreeChild(ArrayList<PhoneBook> phoneBooks)
    {
        if(!isTrainCountChild())
        {
            return true;
        }
        int Adl = 0;
        int Chd = 0;

        for(int i=0;i<phoneBooks.size();i++)
        {
            if(phoneBooks.get(i).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Child))
            {
                Chd++;
            }
            else if(phoneBooks.get(i).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Adult))
            {
                Adl++;
            }
        }

        if(Adl >= Chd)
        {
            return  true;
        }
        // The Adl > 0 test keeps a list with children but no adult from dividing by zero; that
        // case returns false. Integer division: 1 adult with 4 children gives 4 and fails, 2
        // adults with 7 children gives 3 and passes.
        if(Adl > 0 && Chd/Adl <= 3)
        {
            return true;
        }
        return false;
    }

    /**
     * Passes when neither leg is FlightType, or when both legs are. It fails when exactly one leg
     * is, for example FlightType going out with any other name coming back.
     */
    public static boolean DonotAllowOneCharterTwoWays(String CharterSelectedDepartureName,String CharterSelectedReturnName)
    {
        if(!isDonotAllowSelectedOneCharterInTwoWays())
        {
            return true;
        }
        else
        {
            if(!(CharterSelectedDepartureName.equals(FlightType) || CharterSelectedReturnName.equals(FlightType)))
            {
                return true;
            }
            else
            {
                // At least one leg equals FlightType here, so equal names mean both legs are
                // FlightType.
                if((CharterSelectedDepartureName.equals(FlightType) || CharterSelectedReturnName.equals(FlightType)) &&
                        CharterSelectedDepartureName.equals(CharterSelectedReturnName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Caps passengers in one train car at CountTrainCarPassengers. MaximumTrainPassengerCount and
     * MaximumPassengerCount below work the same way with their own limits.
     */
    public static boolean MaximumTrainCarPassengerCount(int n)
    {
        if(isMaximumTrainCarPassengerCount())
        {
            if(n<= CountTrainCarPassengers)
                return true;
            else return false;
        }
        return true;
    }

    public static boolean MaximumTrainPassengerCount(int n)
    {
        if(isMaximumTrainPassengerCount())
        {
            if(n<=CountTrainPassengers)
                return true;
            else return false;
        }
        return true;
    }

    public static boolean MaximumPassengerCount(int n)
    {
        if(isMaximumPassengerCount())
        {
            if(n<=CountPassengers)
                return true;
            else return false;
        }
        else
            return true;
    }

    /**
     * Returns true at the first passenger whose age type is ADL. An empty list, or one with no
     * adult, fails while the rule is on.
     */
    public static boolean OneAdultRequirement(ArrayList<Passenger> passengers)
    {
        if(isOneAdultRequirement())
        {
            for (int i =0;i<passengers.size();i++)
            {
                if(passengers.get(i).getAgeType().equals(Adult))
                    return true;
            }
            return false;
        }
        else
            return true;
    }

    /**
     * Same as OneAdultRequirement, but reads the train age type from each PhoneBook.
     */
    public static boolean TrainOneAdultRequirement(ArrayList<PhoneBook> phoneBooks)
    {
        if(isTrainOneAdultRequirement())
        {
            for (int i =0;i<phoneBooks.size();i++)
            {
                if(phoneBooks.get(i).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Adult))
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Fails only for an INF passenger on a flight whose type name equals FlightType. The flag
     * starts false and this class has no setter for it, so this returns true for every input.
     */
    public static boolean DonotAllowInfantInCharter(String passengerAgeTypeCode,String flightTypeFaName)
    {
        if(isDonotAllowInfantInCharter())
        {
            if(flightTypeFaName.equals(FlightType) && passengerAgeTypeCode.equals(Infant))
                return false;
        }
        return true;
    }

    /**
     * Compares INF against ADL counts and ignores other codes. It passes while infants are no more
     * than adults. Example: 2 adults with 2 infants pass, 2 adults with 3 infants fail. An empty
     * list passes.
     */
    public static boolean CountInfantLowerEqualsAdult(ArrayList<Passenger> Passengers )
    {
        if(!isCountInfantLowerEqualsAdult())
        {
            return true;
        }
        else
        {
            int Adl = 0;
            int Inf = 0;
            for(int i = 0; i < Passengers.size(); i++)
            {
                if(Passengers.get(i).getAgeType().equals(Infant))
                {
                    Inf++;
                }
                else if(Passengers.get(i).getAgeType().equals(Adult))
                {
                    Adl++;
                }
            }

            if(Adl >= Inf)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same count as CountInfantLowerEqualsAdult, but uses the train age types on each PhoneBook.
     */
    public static boolean TrainCountInfantLowerEqualsAdult(ArrayList<PhoneBook> Passengers )
    {
        if(!isTrainCountInfantLowerEqualsAdult())
        {
            return true;
        }
        else
        {
            int Adl = 0;
            int Inf = 0;
            for(int i = 0; i < Passengers.size(); i++)
            {
                if(Passengers.get(i).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Infant))
                {
                    Inf++;
                }
                else if(Passengers.get(i).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Adult))
                {
                    Adl++;
                }
            }

            if(Adl >= Inf)
                return true;
        }
        return false;
    }

    /**
     * Both strings are turned into Dates by JalaliCalendar.getGregorianDate. The rule passes only
     * when the gap is more than MinimumInfantAgeDay whole days. A departure before the birth gives
     * a negative gap and fails.
     */
    public static boolean InfantAge(String birthdate , String departureDate)
    {
        if(isInfantAge())
        {
            Date Birthdate = JalaliCalendar.getGregorianDate(birthdate);
            Date DepartureDate = JalaliCalendar.getGregorianDate(departureDate);

            long TimeDiff = DepartureDate.getTime() - Birthdate.getTime();
            // Integer division drops the part-day, so a gap of 15 days and 23 hours counts as 15
            // and fails.
            long DayDiff = TimeDiff / (1000L * 60L * 60L * 24L);

            if(DayDiff > MinimumInfantAgeDay)
                return true;
            else
                return false;

        }
        return true;
    }

    /**
     * Fails only for an infant booked into an exclusive compartment. Every other pairing passes.
     */
    public static boolean TrainDonotAllowInfantInExclusiveCompartment(PhoneBook phoneBook ,boolean isExclusiveCompartment)
    {
        if(isTrainDonotAllowInfantInExclusiveCompartment())
        {
            if(phoneBook.getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Infant) &&
                    isExclusiveCompartment)
                return false;
            else
                return true;
        }
        return true;
    }
}
