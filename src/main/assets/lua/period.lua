-- period.lua: the cycle calculations of the crazy and babytracker programs, called from Java through
-- org.keplerproject.luajava (crazy utils/PoMensesUtil, babytracker utils/PeriodManager).
-- All dates are unix seconds; days are local days (os.date/os.time use the device time zone, like
-- the Java side's DateUtil). A period table (periodInfo) covers one whole cycle, from its first
-- bleeding day (startDay) to the day before the next one (endDay), with fields startDay, endDay,
-- ovulateDay, index, bloodDays, bloodEndDay, periodDays, isLastPeriod, isPregnant,
-- isForecastMens, isForecastOvulateDay, pregnantDay, pregnantEndDay.

local DAY = 86400

-- calendar record status (crazy db/Calendar LUA_PERIOD_STATUS_*)
local ST_NORMAL = 0x01
local ST_START = 0x02
local ST_BLOOD_S = 0x04
local ST_BLOOD_END = 0x08
local ST_OVALTE_START = 0x10
local ST_OVALTE_DAY = 0x20
local ST_OVALTE_S = 0x40
local ST_OVALTE_END = 0x80
local ST_END = 0x100
local ST_BLOOD_FINISH = 0x200
local ST_PREGNANCE = 0x400
local ST_PREGNANCE_END = 0x800

local DEFAULT_CYCLE = 28
local DEFAULT_LUTEAL = 14
local DEFAULT_BLOOD_DAYS = 5
local MIN_CYCLE, MAX_CYCLE = 15, 60   -- recorded cycles outside this are not averaged
local AVERAGE_CYCLES = 6              -- how many recent cycles the averages use
local PREGNANCY_DAYS = 279            -- pregnancy day range 0..279 (PoMensesUtil.clampPregnancyDay)
local MATURE_FOLLICLE = 20            -- mm; a follicle of this size has maturity 1.0
local LH_STRONG = 100                 -- LH reading (T/C line intensity in percent) of a strong positive
local BBT_MIN_HIGH_DAYS = 12          -- a normal high (luteal) phase lasts at least 12 days
local BBT_MIN_RISE = 0.175            -- minimum rise of the high phase over the low phase (°C)
local BBT_PREGNANT_DAYS = 18          -- 18 high days in a row suggest pregnancy

local function num(v, default)
    v = tonumber(v)
    if v == nil then return default end
    return v
end

-- local midnight of t
local function dayStart(t)
    local d = os.date("*t", math.floor(t))
    return os.time({ year = d.year, month = d.month, day = d.day, hour = 0, min = 0, sec = 0 })
end

local function addDays(t, n)
    local d = os.date("*t", math.floor(t))
    return os.time({ year = d.year, month = d.month, day = d.day + n, hour = 0, min = 0, sec = 0 })
end

-- whole days from a to b
local function days(a, b)
    return math.floor((dayStart(b) - dayStart(a)) / DAY + 0.5)
end

local function today()
    return dayStart(os.time())
end

local function round(x)
    return math.floor(x + 0.5)
end

local function sortedDays(list)
    local seen, out = {}, {}
    for _, t in ipairs(list) do
        local d = dayStart(t)
        if not seen[d] then
            seen[d] = true
            out[#out + 1] = d
        end
    end
    table.sort(out)
    return out
end

-- first day of list within [from, to) (to nil: no upper bound)
local function firstIn(list, from, to)
    for _, d in ipairs(list) do
        if d >= from and (to == nil or d < to) then
            return d
        end
    end
    return nil
end

local function mean(list)
    if #list == 0 then return nil end
    local s = 0
    for _, v in ipairs(list) do s = s + v end
    return s / #list
end

local function lastItems(list, n)
    local out = {}
    for i = math.max(1, #list - n + 1), #list do out[#out + 1] = list[i] end
    return out
end

-- temperature readings {day, t} sorted by day (one a day, the last one recorded), only plausible ones
local function readings(tempTable, from, to)
    local byDay = {}
    for _, r in ipairs(tempTable or {}) do
        local t = num(r.temperature, 0)
        local date = num(r.date, 0)
        if t > 30 and t < 45 and date > 0 then
            local d = dayStart(date)
            if d >= from and (to == nil or d <= to) then
                byDay[d] = t
            end
        end
    end
    local out = {}
    for d, t in pairs(byDay) do out[#out + 1] = { day = d, t = t } end
    table.sort(out, function(a, b) return a.day < b.day end)
    return out
end

-- BBT shift by the three-over-six rule: the first of three readings above the highest of the six
-- before them (the cover line), the third at least 0.2 above it. Returns the index of the first
-- high reading and the cover line, or nil.
local function findShift(rs)
    for k = 7, #rs - 2 do
        local cover = 0
        for j = k - 6, k - 1 do
            if rs[j].t > cover then cover = rs[j].t end
        end
        if rs[k].t > cover and rs[k + 1].t > cover and rs[k + 2].t >= cover + 0.2 then
            return k, cover
        end
    end
    return nil
end

-- the ovulation day of a period table: recorded or forecast; else periodDays - luteal from the start
local function ovulationOf(p)
    local ovl = num(p.ovulateDay, 0)
    if ovl > 0 then return dayStart(ovl) end
    local start = num(p.startDay, 0)
    local len = num(p.periodDays, 0)
    if start > 0 and len > 0 then
        return addDays(start, math.max(len - DEFAULT_LUTEAL, 0))
    end
    return nil
end

local function cycleLength(p)
    local len = num(p.periodDays, 0)
    if len > 0 then return len end
    local start, stop = num(p.startDay, 0), num(p.endDay, 0)
    if start > 0 and stop > 0 then return days(start, stop) + 1 end
    return DEFAULT_CYCLE
end

-- fertile window around the ovulation day; it narrows with the cycle length
-- (as PoMensesUtil.isWithinCycleWindow)
local function fertileWindow(p)
    local ovl = ovulationOf(p)
    if ovl == nil then return nil end
    local len = cycleLength(p)
    local before, after
    if len >= 28 then
        before, after = 5, 4
    elseif len >= 26 then
        before, after = 4, 3
    elseif len >= 24 then
        before, after = 3, 2
    else
        before, after = 0, 0
    end
    return addDays(ovl, -before), addDays(ovl, after), ovl
end

local function isPregnantOn(date, p)
    local preg = num(p.pregnantDay, 0)
    if preg <= 0 or date < dayStart(preg) then return false end
    local pend = num(p.pregnantEndDay, 0)
    return pend <= 0 or date <= dayStart(pend)
end

-- getOvalteRange(period): first and last day of the fertile window (nil, nil when unknown)
function getOvalteRange(p)
    local first, last = fertileWindow(p)
    if first == nil then return nil, nil end
    return first, last
end

-- getDayStatus(date, period): one status bit for the day (see the ST_ constants)
function getDayStatus(date, p)
    date = dayStart(num(date, 0))
    local start = dayStart(num(p.startDay, date))
    local offset = days(start, date)
    if offset < 0 then return 0 end
    local pend = num(p.pregnantEndDay, 0)
    if pend > 0 and date == dayStart(pend) then return ST_PREGNANCE_END end
    if isPregnantOn(date, p) then return ST_PREGNANCE end
    local bloodDays = num(p.bloodDays, 0)
    local bloodEnd = num(p.bloodEndDay, 0)
    if bloodEnd > 0 then bloodDays = days(start, bloodEnd) end
    if offset == 0 then return ST_START end
    if offset < bloodDays - 1 then return ST_BLOOD_S end
    if offset == bloodDays - 1 then return ST_BLOOD_END end
    -- the day the bleeding was recorded as over (recorded periods only)
    if offset == bloodDays and num(p.isForecastMens, 1) == 0 then return ST_BLOOD_FINISH end
    local first, last, ovl = fertileWindow(p)
    if first ~= nil and date >= first and date <= last then
        if date == ovl then return ST_OVALTE_DAY end
        if date == first then return ST_OVALTE_START end
        if date == last then return ST_OVALTE_END end
        return ST_OVALTE_S
    end
    local stop = num(p.endDay, 0)
    if stop > 0 and date == dayStart(stop) then return ST_END end
    return ST_NORMAL
end

-- isSuggestSexDay(date, period): the fertile days from three days before ovulation to the day after
function isSuggestSexDay(date, p)
    date = dayStart(num(date, 0))
    if isPregnantOn(date, p) then return false end
    local first, last, ovl = fertileWindow(p)
    if first == nil then return false end
    local from = math.max(first, addDays(ovl, -3))
    local to = math.min(last, addDays(ovl, 1))
    return date >= from and date <= to
end

-- chance of conceiving (percent) by day relative to ovulation
local CHANCE_BY_OFFSET = { [-5] = 10, [-4] = 14, [-3] = 16, [-2] = 27, [-1] = 31, [0] = 33, [1] = 10 }

-- getOvalteChance(date, period): chance index of the day; 1 outside the fertile days
function getOvalteChance(date, p)
    date = dayStart(num(date, 0))
    if isPregnantOn(date, p) then return 0 end
    local first, last, ovl = fertileWindow(p)
    if first == nil then return 1 end
    local offset = days(ovl, date)
    local chance = CHANCE_BY_OFFSET[offset]
    if chance == nil or date < first or date > last then
        -- outside the window (short cycles have a one-day window): the lowest chance
        if offset == 0 then return CHANCE_BY_OFFSET[0] end
        return 1
    end
    return chance
end

-- paperNotify(today, paperList): LH strips {lh, date, id} of a period up to today.
-- Returns the number of strong positives, the id of the strongest positive and the id of the
-- first strip after it that fell below strong positive (0 when there is none).
function paperNotify(now, papers)
    local limit = addDays(dayStart(num(now, os.time())), 1)
    local list = {}
    for _, paper in ipairs(papers or {}) do
        local date = num(paper.date, 0)
        if date < limit then list[#list + 1] = paper end
    end
    table.sort(list, function(a, b) return num(a.date, 0) < num(b.date, 0) end)
    local count, peak, peakIndex = 0, nil, nil
    for i, paper in ipairs(list) do
        local lh = num(paper.lh, 0)
        if lh >= LH_STRONG then
            count = count + 1
            if peak == nil or lh > num(peak.lh, 0) then
                peak, peakIndex = paper, i
            end
        end
    end
    if peak == nil then return 0, 0, 0 end
    local fading = 0
    for i = peakIndex + 1, #list do
        if num(list[i].lh, 0) < LH_STRONG then
            fading = num(list[i].id, 0)
            break
        end
    end
    return count, num(peak.id, 0), fading
end

-- getBBTAnalysis(period, temps, averageTemp): {ResultType, number, info}
-- current period: 1 ovulation within 24 hours, 2 maybe pregnant, 3 high phase (number = high days),
-- 4 period coming, 5 too few readings; past period: 6 no ovulation, 7 abnormal luteal phase with the
-- findings in info (8 high phase under 12 days, 9 rise too small, 10 high phase not above the
-- average temperature), 11 too few readings, 12 normal.
function getBBTAnalysis(p, temps, averageTemp)
    local start = dayStart(num(p.startDay, 0))
    local stop = num(p.endDay, 0)
    stop = stop > 0 and dayStart(stop) or nil
    local avg = num(averageTemp, 36.6)
    local rs = readings(temps, start, stop)
    local result = { ResultType = 5, number = 0, info = {} }
    local k, cover = findShift(rs)

    if num(p.isLastPeriod, 0) ~= 0 then
        if k == nil then
            -- no confirmed shift: the first rise above the six readings before it means ovulation is due
            local n = #rs
            if n >= 7 then
                local cover6 = 0
                for j = n - 6, n - 1 do
                    if rs[j].t > cover6 then cover6 = rs[j].t end
                end
                if rs[n].t > cover6 and days(rs[n].day, today()) <= 1 then
                    result.ResultType = 1
                    return result
                end
            end
            result.ResultType = 5
            return result
        end
        local high = 0
        for j = k, #rs do
            if rs[j].t > cover then high = high + 1 else break end
        end
        result.number = high
        if k + high <= #rs then
            -- the temperature fell back from the high phase
            result.ResultType = 4
        elseif high >= BBT_PREGNANT_DAYS then
            result.ResultType = 2
        else
            result.ResultType = 3
        end
        return result
    end

    local length = stop and (days(start, stop) + 1) or cycleLength(p)
    if #rs < 12 or #rs * 2 < length then
        result.ResultType = 11
        return result
    end
    if k == nil then
        result.ResultType = 6
        return result
    end
    local low, highs = {}, {}
    for j = 1, k - 1 do low[#low + 1] = rs[j].t end
    for j = k, #rs do highs[#highs + 1] = rs[j].t end
    local highDays = days(rs[k].day, stop or rs[#rs].day) + 1
    result.number = highDays
    if highDays < BBT_MIN_HIGH_DAYS then table.insert(result.info, 8) end
    if mean(highs) - mean(low) < BBT_MIN_RISE then table.insert(result.info, 9) end
    if mean(highs) <= avg then table.insert(result.info, 10) end
    result.ResultType = #result.info == 0 and 12 or 7
    return result
end

-- getMenses(cycle, luteal, bloodDays, calList, bscanList, tempLists): all periods from the calendar
-- records ({date, status}: 0x02 period start, 0x200 bleeding over, 0x20 ovulation, 0x400/0x800
-- pregnancy start/end), B-scans ({date, status, follicle, endothelium}: status 1 ovulated, follicle
-- the biggest follicle in mm) and BBT lists ({date, temperature}).
-- cycle, luteal and bloodDays are the user's settings, used until records give averages.
function getMenses(cycle, luteal, bloodDays, calList, bscanList, tempLists)
    cycle = num(cycle, 0) > 0 and num(cycle, 0) or DEFAULT_CYCLE
    luteal = num(luteal, 0) > 0 and num(luteal, 0) or DEFAULT_LUTEAL
    bloodDays = num(bloodDays, 0) > 0 and num(bloodDays, 0) or DEFAULT_BLOOD_DAYS

    local starts, ends, ovls, pregs, pregEnds = {}, {}, {}, {}, {}
    for _, c in ipairs(calList or {}) do
        local date, status = num(c.date, 0), num(c.status, 0)
        if date > 0 then
            if status == ST_START then starts[#starts + 1] = date
            elseif status == ST_BLOOD_FINISH then ends[#ends + 1] = date
            elseif status == ST_OVALTE_DAY then ovls[#ovls + 1] = date
            elseif status == ST_PREGNANCE then pregs[#pregs + 1] = date
            elseif status == ST_PREGNANCE_END then pregEnds[#pregEnds + 1] = date
            end
        end
    end
    starts, ends, ovls = sortedDays(starts), sortedDays(ends), sortedDays(ovls)
    pregs, pregEnds = sortedDays(pregs), sortedDays(pregEnds)
    if #starts == 0 then return { periodDays = cycle, bloodDays = bloodDays, all_period = {}, todo = {} } end

    local temps = {}
    for _, list in ipairs(tempLists or {}) do
        for _, r in ipairs(list) do temps[#temps + 1] = r end
    end
    local scans = {}
    for _, b in ipairs(bscanList or {}) do
        if num(b.date, 0) > 0 then scans[#scans + 1] = b end
    end
    table.sort(scans, function(a, b) return num(a.date, 0) < num(b.date, 0) end)

    -- cycles from one start to the next
    local periods, lengths, bleeds = {}, {}, {}
    for i, s in ipairs(starts) do
        local nextStart = starts[i + 1]
        local p = { startDay = s, index = i, isForecastMens = false }
        local bloodEnd = firstIn(ends, addDays(s, 1), nextStart)
        if bloodEnd then
            p.bloodDays = days(s, bloodEnd)
            bleeds[#bleeds + 1] = p.bloodDays
        end
        p.pregnantDay = firstIn(pregs, s, nextStart)
        if p.pregnantDay then
            p.pregnantEndDay = firstIn(pregEnds, p.pregnantDay, nextStart)
        end
        p.isPregnant = p.pregnantDay ~= nil
        if nextStart then
            p.endDay = addDays(nextStart, -1)
            local len = days(s, nextStart)
            if not p.isPregnant and len >= MIN_CYCLE and len <= MAX_CYCLE then
                lengths[#lengths + 1] = len
            end
        end
        periods[i] = p
    end

    local avgCycle = mean(lastItems(lengths, AVERAGE_CYCLES))
    local periodDays = avgCycle and round(avgCycle) or cycle
    local avgBleed = mean(lastItems(bleeds, AVERAGE_CYCLES))
    local avgBloodDays = avgBleed and round(avgBleed) or bloodDays

    local now = today()
    local mensesDelay = 0
    local last = periods[#periods]
    if last.isPregnant then
        last.endDay = last.pregnantEndDay or addDays(last.pregnantDay, PREGNANCY_DAYS)
    else
        last.endDay = addDays(last.startDay, periodDays - 1)
        if now > last.endDay then
            -- the next period is late: the cycle runs on to today
            mensesDelay = days(addDays(last.startDay, periodDays), now)
            last.endDay = now
        end
    end

    -- ovulation of each cycle: marked day, B-scan, BBT shift, else counted back from the next period
    local maturity, guessDay = 0, 0
    for i, p in ipairs(periods) do
        local isLast = i == #periods
        p.bloodDays = p.bloodDays or avgBloodDays
        if p.bloodDays >= days(p.startDay, p.endDay) + 1 then
            p.bloodDays = math.max(days(p.startDay, p.endDay), 1)
        end
        p.bloodEndDay = addDays(p.startDay, p.bloodDays)
        p.periodDays = isLast and (days(p.startDay, p.endDay) + 1) or days(p.startDay, addDays(p.endDay, 1))
        p.isLastPeriod = isLast
        local stop = p.endDay
        local ovl = firstIn(ovls, p.startDay, addDays(stop, 1))
        for _, b in ipairs(scans) do
            local d = dayStart(num(b.date, 0))
            if d >= p.startDay and d <= stop then
                if ovl == nil and num(b.status, 0) == 1 then ovl = d end
                if isLast then
                    maturity = num(b.follicle, 0) / MATURE_FOLLICLE
                    if num(b.status, 0) == 1 then guessDay = d end
                end
            end
        end
        if ovl == nil then
            local rs = readings(temps, p.startDay, stop)
            local k = findShift(rs)
            if k then ovl = addDays(rs[k].day, -1) end
        end
        if ovl then
            p.isForecastOvulateDay = false
        else
            p.isForecastOvulateDay = true
            local nextStart = isLast and addDays(p.startDay, periodDays) or addDays(stop, 1)
            ovl = addDays(nextStart, -luteal)
            if ovl < p.bloodEndDay then ovl = p.bloodEndDay end
        end
        p.ovulateDay = ovl
    end

    -- reminders of the current cycle: BBT every day, LH strips and B-scan around ovulation
    local ovl = last.ovulateDay
    local todo = {
        { notifytype = "temperature", begin = last.bloodEndDay, notifyend = last.endDay, loop = 1,
          is_clock = true, message = "记得测量基础体温" },
        { notifytype = "dipstick", begin = addDays(ovl, -5), notifyend = addDays(ovl, 2), loop = 1,
          is_clock = true, message = "记得用排卵试纸测排卵" },
        { notifytype = "bchao", begin = addDays(ovl, -3), notifyend = ovl, loop = 2,
          is_clock = false, message = "可以做B超监测卵泡了" },
    }

    return {
        periodDays = periodDays,
        bloodDays = avgBloodDays,
        maturity = maturity,
        mensesDelay = mensesDelay,
        startDay = last.startDay,
        guessDay = guessDay,
        result = last.ovulateDay,
        all_period = periods,
        todo = todo,
    }
end
