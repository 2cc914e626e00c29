"""Replacement of the app's content server: the part of server.py under /content/.

The app (com.syreren.client.MobilsoftClientImpl, com.syreren.webservice.WebServiceStub) POSTs form
bodies to /content/<path> with its Smpk-* headers (Smpk-DeviceToken, Smpk-ApplicationUUID,
Smpk-PropertyUUID, Smpk-UserUUID, ...). Each answer carries Smpk-StatusCode: 0 and a body; an error
carries another code and Smpk-StatusMessage, which the app shows.

Bodies are whole SQLite files, built for each request from the SQL of data/content: the tables of
schema/<kind>.sql, then the rows of the sample's file (eula.sql, application.sql,
property/<uuid>/details.sql ...; a property or user without a rows file gets the empty tables).
"{base}" in the SQL becomes this server's address, so that image URLs reach it. The few answers the
app parses as XML (updates, terms, postal code, restaurant, reservation times) are XML.

The server's own data (users, messages, vendors' terms, valet requests, deliveries, orders, favourites,
restaurants, zip codes, forecasts, products) is data/content/server.sql, loaded into memory at the first
request. Sign-in checks its Users, and the registration web form adds users; what the app posts (forms,
feedback, read messages, accepted terms, valet requests, removed favourites, tracked flights, table reservations) is kept
there until the server stops and shows in later answers.

The paths: the first commit names only GetGraphicsForProperty.aspx; the others, listed in ROUTES,
follow its pattern. Voice recognition hands the uploaded WAV to Debian's pocketsphinx (a plain stand-in that
recognises nothing where pocketsphinx is not installed). Two parts are plain stand-ins: advertisements (the
sample ads of server.d/content-a.sql) and the card payment of a food delivery or flower order (it charges
nothing: the order is placed unpaid).
"""
import base64
import datetime
import io
import json
import math
import glob
import json
import os
import re
import shutil
import sqlite3
import struct
import subprocess
import tempfile
import time
import urllib.parse
import uuid
import wave
import xml.etree.ElementTree as ElementTree
import zlib
from xml.sax.saxutils import escape, quoteattr

_states = {}


def _folder(req):
    return os.path.join(req.data_dir, 'content')


def state(req):
    """The server's own database for this data folder."""
    if req.data_dir not in _states:
        con = sqlite3.connect(':memory:', check_same_thread=False)
        con.row_factory = sqlite3.Row
        con.executescript(sql(req, 'server.sql'))
        _states[req.data_dir] = con
    return _states[req.data_dir]


def sql(req, name):
    """A SQL file of data/content, then the files of its X.d/ folder (one a feature), with {base} filled in;
    '' when there is none."""
    path = os.path.join(_folder(req), name)
    parts = [path] if os.path.isfile(path) else []
    if os.path.isdir(path[:-4] + '.d'):
        parts += sorted(glob.glob(os.path.join(path[:-4] + '.d', '*.sql')))
    text = ''
    for part in parts:
        with open(part, encoding='utf-8') as f:
            text += f.read() + '\n'
    return text.replace('{base}', 'http://%s/content/' % req.headers.get('Host', '127.0.0.1'))


def database(req, schemas, rows=(), path=':memory:'):
    """A SQLite database at path (in memory by default) made of the schema files, then the rows files."""
    con = sqlite3.connect(path)
    for name in schemas:
        con.executescript(sql(req, 'schema/%s.sql' % name))
    for name in rows:
        con.executescript(sql(req, name))
    return con


def build(req, schemas, rows=(), data_type='', fill=None):
    """The bytes of a SQLite file made of the schema files, then the rows files, then fill(con)."""
    with tempfile.TemporaryDirectory() as folder:
        path = os.path.join(folder, 'answer.sqlite')
        con = database(req, schemas, rows, path)
        if fill:
            fill(con)
        tables = [r[0] for r in con.execute("SELECT name FROM sqlite_master WHERE type='table'")]
        if 'metadata' in tables and not con.execute('SELECT count(*) FROM metadata').fetchone()[0]:
            con.execute('INSERT INTO metadata (Version, DataType) VALUES (?, ?)', ('1', data_type))
        con.commit()
        con.close()
        with open(path, 'rb') as f:
            return f.read()


def ok(body=b'', content_type='application/x-sqlite3'):
    return 200, {'Smpk-StatusCode': '0', 'Content-Type': content_type}, body


def fail(code, message):
    return 200, {'Smpk-StatusCode': str(code), 'Smpk-StatusMessage': message}, b''


def xml(text):
    return ok(('<?xml version="1.0" encoding="utf-8"?>' + text).encode('utf-8'), 'text/xml; charset=utf-8')


def signed_in(req):
    """The Users row of Smpk-UserUUID, or None."""
    return state(req).execute('SELECT * FROM Users WHERE UserUUID = ?',
                              (req.headers.get('Smpk-UserUUID') or '',)).fetchone()


def owner(req):
    user = signed_in(req)
    return user['UserUUID'] if user else 'device:' + (req.headers.get('Smpk-DeviceToken') or '')


def property_folder(req, uuid_=None):
    """'property/<uuid>/' of the requested property, or None when the server has no such property."""
    uuid_ = uuid_ or req.headers.get('Smpk-PropertyUUID') or ''
    if uuid_ and '/' not in uuid_ and os.path.isdir(os.path.join(_folder(req), 'property', uuid_)):
        return 'property/%s/' % uuid_
    return None


def png(width, height, rgb):
    """A PNG of one solid colour."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgb) * width for _ in range(height))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pdf(lines):
    """A one-page PDF showing the lines."""
    def text(s):
        return s.encode('latin-1', 'replace').decode('latin-1').replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)')
    stream = 'BT /F1 14 Tf 50 740 Td ' + ' '.join('(%s) Tj 0 -22 Td' % text(line) for line in lines) + ' ET'
    objects = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
               '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R '
               '/Resources << /Font << /F1 5 0 R >> >> >>',
               '<< /Length %d >>\nstream\n%s\nendstream' % (len(stream), stream),
               '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offsets = '%PDF-1.4\n', []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += '%d 0 obj\n%s\nendobj\n' % (number, body)
    start = len(out)
    out += 'xref\n0 %d\n0000000000 65535 f \n' % (len(objects) + 1) + ''.join('%010d 00000 n \n' % o for o in offsets)
    out += 'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objects) + 1, start)
    return out.encode('latin-1')


def now():
    return datetime.datetime.now().strftime('%Y-%m-%d %H:%M:%S')


# ---------------------------------------------------------------------------- stored content

def eula(req):
    return ok(build(req, ['eula'], ['eula.sql'], '10'))


def application_details(req):
    return ok(build(req, ['pages'], ['application.sql'], '1'))


def property_file(kind, rows, data_type):
    """A per-property file: schema/<kind>.sql and the property's <rows>.sql, if it has one."""
    def handler(req):
        folder = property_folder(req)
        if folder is None:
            return fail(1, 'Unknown property.')
        return ok(build(req, [kind], [folder + rows + '.sql'], data_type))
    return handler


def dynamic_list(req):
    folder = property_folder(req)
    page = req.form().get('pageuuid', '')
    if folder is None or '/' in page or not sql(req, '%slist-%s.sql' % (folder, page)):
        return fail(1, 'No such list.')
    return ok(build(req, ['pages'], ['%slist-%s.sql' % (folder, page)]))


def airport_directory(req):
    """The airport directory of a page of the property: schema/directory.sql and its directory-<page>.sql."""
    folder = property_folder(req)
    page = req.form().get('pageuuid', '')
    if folder is None or '/' in page or not sql(req, '%sdirectory-%s.sql' % (folder, page)):
        return fail(1, 'No such directory.')
    return ok(build(req, ['directory'], ['%sdirectory-%s.sql' % (folder, page)], '14'))


def movies(req):
    folder = property_folder(req)
    if folder is None:
        return fail(1, 'Unknown property.')
    start = req.form().get('from', '')[:10]
    return ok(build(req, ['movies'], [folder + 'movies.sql'], '7',
                    lambda con: con.execute('DELETE FROM DailyShowtimes WHERE show_date < ?', (start,))))


def social_feed(req):
    folder = property_folder(req)
    network = req.form().get('network', 'Facebook').lower()
    if folder is None or not network.isalpha():
        return fail(1, 'Unknown property or network.')
    return ok(build(req, ['social'], [folder + network + '.sql'], '8'))


def user_file(kind, rows, extra_schemas=()):
    def handler(req):
        user = signed_in(req)
        if user is None:
            return fail(3, 'Please sign in first.')
        return ok(build(req, list(extra_schemas) + [kind], ['user/%s/%s.sql' % (user['UserUUID'], rows)]))
    return handler


def common_file(kind, rows):
    return lambda req: ok(build(req, [kind], [rows]))


def authenticate(req):
    form = req.form()
    db = state(req)
    user = db.execute('SELECT * FROM Users WHERE Email = ? AND Password = ?',
                      (form.get('email', ''), form.get('password', ''))).fetchone()
    if user is None and form.get('systemid'):
        user = db.execute('SELECT * FROM Users WHERE UserHash = ?', (form['systemid'],)).fetchone()
    if user is None:
        return fail(2, 'The e-mail address or the password is wrong.')

    def fill(con):
        columns = ['UserID', 'UserUUID', 'UnitID', 'FirstName', 'LastName', 'ZipCode', 'Address1', 'Address2',
                   'City', 'State', 'Phone', 'Email', 'UserHash']
        con.execute('INSERT INTO User VALUES (%s)' % ','.join('?' * len(columns)), [user[c] for c in columns])
        con.execute('INSERT INTO property VALUES (?)', (user['PropertyUUID'],))
        con.execute("UPDATE metadata SET DataType = '11'")
    folder = property_folder(req, user['PropertyUUID'])
    return ok(build(req, ['pages', 'authentication'], [folder + 'details.sql'] if folder else [], '11', fill))


REGISTRATION = """<html><head><script>
window.getUsernameValue = function() { return %s; };
window.getPasswordValue = function() { return %s; };
window.getMessageTextValue = function() { return %s; };
window.getButtonTextValue = function() { return %s; };
</script></head><body><h2>Registration</h2><p>%s</p>%s</body></html>"""

FIELDS = (('firstname', 'First name'), ('lastname', 'Last name'), ('email', 'E-mail'), ('password', 'Password'))


def registration(req):
    """The registration web form (GET) and its sending (POST), which adds a user of the form's property.
    The page's scripts give RegistrationActivity the new user's e-mail and password, a message and the
    text of its sign-in button; they give null until a user is added."""
    form = req.form() if req.method == 'POST' else {k: v[0] for k, v in req.query.items()}
    db = state(req)
    message = 'Please fill in every field.' if req.method == 'POST' else 'Create your account.'
    if req.method == 'POST' and all(form.get(name) for name, _ in FIELDS):
        if db.execute('SELECT 1 FROM Users WHERE Email = ?', (form['email'],)).fetchone():
            message = 'This e-mail address is registered already.'
        else:
            user = str(uuid.uuid4())
            db.execute('INSERT INTO Users (UserID, UserUUID, UnitID, FirstName, LastName, Email, Password, UserHash, '
                       'PropertyUUID) SELECT max(UserID) + 1, ?, 0, ?, ?, ?, ?, ?, ? FROM Users',
                       (user, form['firstname'], form['lastname'], form['email'], form['password'], 'h-' + user,
                        form.get('propertyuuid') or db.execute('SELECT PropertyUUID FROM Users').fetchone()[0]))
            text = 'Welcome, %s. Your account is ready.' % form['firstname']
            return 200, {'Content-Type': 'text/html; charset=utf-8'}, REGISTRATION % (
                json.dumps(form['email']), json.dumps(form['password']), json.dumps(text), '"Sign In"', escape(text), '')
    fields = ''.join('<p>%s <input name="%s" type="%s" value=%s></p>' % (
        label, name, 'password' if name == 'password' else 'text', quoteattr(form.get(name, '')))
        for name, label in FIELDS)
    hidden = '<input type="hidden" name="propertyuuid" value=%s>' % quoteattr(form.get('propertyuuid', ''))
    return 200, {'Content-Type': 'text/html; charset=utf-8'}, REGISTRATION % ('null', 'null', 'null', 'null', escape(
        message), '<form method="post">%s%s<input type="submit" value="Register"></form>' % (fields, hidden))


def weather(req):
    zip_code = req.form().get('zip', '')
    days = state(req).execute('SELECT * FROM Forecasts WHERE Zip = ?', (zip_code,)).fetchall()
    if not days:
        return fail(4, 'There is no forecast for %s.' % zip_code)
    return ok(build(req, ['weather'], data_type='5', fill=lambda con: con.executemany(
        'INSERT INTO weather VALUES (?,?,?,?,?,?,?,?,?)', [tuple(d)[1:] for d in days])))


def products(req):
    form = req.form()
    size = max(1, int(form.get('size') or 20))
    page = max(1, int(form.get('page') or 1))
    like = '%' + form.get('search', '') + '%'
    rows = state(req).execute('SELECT * FROM Products WHERE Title LIKE ? OR Description LIKE ? OR Brand LIKE ? '
                              'LIMIT ? OFFSET ?', (like, like, like, size, (page - 1) * size)).fetchall()
    return ok(build(req, ['products'], fill=lambda con: con.executemany(
        'INSERT INTO Products VALUES (?,?,?,?,?,?,?,?,?,?)', [tuple(r) for r in rows])))


VERSIONED = {  # data type code -> (schema, rows file in the property's folder, or a common one)
    '10': ('eula', 'eula.sql'), '1': ('pages', 'application.sql'), '2': ('pages', 'details.sql'),
    '3': ('graphics', 'graphics.sql'), '4': ('maps', 'maps.sql'), '14': ('directory', 'directory.sql'),
    '15': ('sales', 'sales.sql'), '17': ('turnbyturn', 'turnbyturn.sql'), '8': ('social', 'facebook.sql'),
    '7': ('movies', 'movies.sql'), '6': ('events', 'events.sql'), '9': ('events', 'events.sql'),
}


def updates(req):
    """The version of each asked type: the Version in the metadata of the file it would be served."""
    form = req.form()
    folder = property_folder(req)
    user = signed_in(req)
    answer = '<Updates>'
    for code in filter(None, form.get('datatypes', '').split(',')):
        if code == '11' and user is not None:
            schema, rows = 'pages', property_folder(req, user['PropertyUUID']) + 'details.sql'
        elif code in ('10', '1'):
            schema, rows = VERSIONED[code]
        elif code in VERSIONED and folder is not None:
            schema, rows = VERSIONED[code][0], folder + VERSIONED[code][1]
        else:
            continue
        with tempfile.NamedTemporaryFile(suffix='.sqlite') as f:
            f.write(build(req, [schema], [rows]))
            f.flush()
            con = sqlite3.connect(f.name)
            version = con.execute('SELECT Version FROM metadata').fetchone()[0]
            con.close()
        answer += '<Version dataType=%s version=%s force="false"/>' % (quoteattr(code), quoteattr(str(version)))
    return xml(answer + '</Updates>')


# ---------------------------------------------------------------------------- XML answers

def terms(req):
    vendor = req.form().get('vendoruuid', '')
    db = state(req)
    row = db.execute('SELECT Terms FROM Vendors WHERE VendorUUID = ?', (vendor,)).fetchone()
    if row is None:
        return fail(1, 'Unknown vendor.')
    accepted = db.execute('SELECT 1 FROM TermsAccepted WHERE Device = ? AND VendorUUID = ?',
                          (req.headers.get('Smpk-DeviceToken'), vendor)).fetchone()
    return xml('<terms/>' if accepted else '<terms>%s</terms>' % escape(row['Terms']))


def update_terms_status(req):
    vendor = req.form().get('vendoruuid', '')
    db = state(req)
    if db.execute('SELECT 1 FROM Vendors WHERE VendorUUID = ?', (vendor,)).fetchone() is None:
        return fail(1, 'Unknown vendor.')
    db.execute('INSERT INTO TermsAccepted VALUES (?, ?)', (req.headers.get('Smpk-DeviceToken'), vendor))
    return ok()


def postal_code(req):
    form = req.form()
    try:
        lat, lon = float(form.get('latitude')), float(form.get('longitude'))
    except (TypeError, ValueError):
        return fail(1, 'The location is not valid.')
    zips = state(req).execute('SELECT * FROM ZipCodes').fetchall()
    nearest = min(zips, key=lambda z: math.hypot(z['Latitude'] - lat, (z['Longitude'] - lon) * math.cos(math.radians(lat))))
    return xml('<zipcode>%s</zipcode>' % escape(nearest['Zip']))


def restaurant_details(req):
    row = state(req).execute('SELECT * FROM Restaurants WHERE ID = ?', (req.form().get('restaurantid', ''),)).fetchone()
    if row is None:
        return fail(1, 'Unknown restaurant.')
    names = {'id': 'ID', 'name': 'Name', 'desc': 'Description', 'pricerange': 'PriceRange', 'phone': 'Phone',
             'primecuisine': 'PrimeCuisine', 'areaid': 'AreaID', 'cityid': 'CityID', 'neighborhoodid': 'NeighborhoodID',
             'address': 'Address', 'city': 'City', 'state': 'State', 'postalcode': 'PostalCode', 'url': 'URL',
             'menuurl': 'MenuURL', 'latitude': 'Latitude', 'longitude': 'Longitude'}
    attributes = ' '.join('%s=%s' % (k, quoteattr(str(row[v]))) for k, v in names.items())
    return xml('<RestaurantDetails><Restaurant %s/></RestaurantDetails>' % attributes)


def free_times(req, row, day, around, party):
    """The restaurant's free sittings (every half hour from 5 pm to 9:30 pm) on day within 30 minutes of around
    (a time of day), as '7:00 PM': none when the party is too large; reserved and past ones are left out."""
    if not 0 < party <= row['MaxPartySize']:
        return []
    reserved = {r['Time'] for r in state(req).execute('SELECT Time FROM Reservations WHERE RestaurantID = ?',
                                                         (row['ID'],))}
    asked = datetime.datetime.combine(day, around)
    times = []
    for i in range(10):
        sitting = datetime.datetime.combine(day, datetime.time(17)) + datetime.timedelta(minutes=30 * i)
        text = sitting.strftime('%I:%M %p').lstrip('0')
        if abs(sitting - asked) <= datetime.timedelta(minutes=30) and sitting > datetime.datetime.now() \
                and '%s %s' % (day.isoformat(), text) not in reserved:
            times.append(text)
    return times


def reserve_times(req):
    """The restaurant's free times around the asked one ('time', yyyy-mm-dd hh:mm), or an error in Return when
    the party is too large; resultkey is <restaurant id>/<day>, as in GetRestaurants."""
    form = req.form()
    row = state(req).execute('SELECT * FROM Restaurants WHERE ID = ?', (form.get('restaurantid', ''),)).fetchone()
    if row is None:
        return fail(1, 'Unknown restaurant.')
    party = int(form.get('partysize') or 0)
    if party < 1 or party > row['MaxPartySize']:
        return xml('<ReserveTimes><Return smpkErrorCode="1" smpkDescription=%s/></ReserveTimes>'
                   % quoteattr('No table for a party of %d.' % party))
    asked = datetime.datetime.strptime(form.get('time', ''), '%Y-%m-%d %H:%M')
    times = ''.join('<times resultkey="%s/%s" securityid="%s" time="%s"/>' % (
        row['ID'], asked.date().isoformat(), uuid.uuid4().hex[:8], t)
        for t in free_times(req, row, asked.date(), asked.time(), party))
    return xml('<ReserveTimes><Return smpkErrorCode="0" smpkDescription=""/>%s</ReserveTimes>' % times)


def restaurants(req):
    """DiningDB: each restaurant with its free times around 7 pm of the asked day ('date', yyyy-mm-dd) for the
    party ('partysize'); resultkey is <restaurant id>/<day>."""
    form = req.form()
    party, day = int(form.get('partysize') or 0), datetime.date.fromisoformat(form.get('date', '')[:10])

    def fill(con):
        for r in state(req).execute('SELECT * FROM Restaurants'):
            free = free_times(req, r, day, datetime.time(19), party)
            con.execute('INSERT INTO restaurants (id, restaurantid, name, primaryfoodtype, pricerange, resultkey, times, '
                        'timesecurityids, neighborhoodid, neighborhoodname) VALUES (?,?,?,?,?,?,?,?,?,?)',
                        (r['ID'], int(r['ID']), r['Name'], r['PrimeCuisine'], r['PriceRange'],
                         r['ID'] + '/' + day.isoformat(), ','.join(free), ','.join(uuid.uuid4().hex[:8] for _ in free),
                         r['NeighborhoodID'], r['City']))
    return ok(build(req, ['dining'], fill=fill))


def make_reservation(req):
    """Keeps a reservation of a free time (the resultkey of GetRestaurants or GetReserveTimes) and answers its
    confirmation; a time reserved before, or not free for the party, is refused."""
    form = req.form()
    restaurant_id, _, day = form.get('resultkey', '').partition('/')
    row = state(req).execute('SELECT * FROM Restaurants WHERE ID = ?', (restaurant_id,)).fetchone()
    party = int(form.get('partysize') or 0)
    try:
        sitting = datetime.datetime.strptime(form.get('time', ''), '%I:%M %p').time()
        free = row is not None and form.get('time') in free_times(req, row, datetime.date.fromisoformat(day),
                                                                    sitting, party)
    except ValueError:
        free = False
    if not free or not form.get('securitykey'):
        return fail(1, 'This table is no longer free.')
    when = '%s %s' % (day, form.get('time', ''))
    number = state(req).execute('INSERT INTO Reservations (Owner, RestaurantID, Time, PartySize) VALUES (?, ?, ?, ?)',
                                (owner(req), restaurant_id, when, party)).lastrowid
    message = 'A table for %d at %s, %s.' % (party, row['Name'], when)
    return ok(build(req, ['answers'], fill=lambda con: con.execute('INSERT INTO Reservation VALUES (?, ?)',
                                                                  ('R%05d' % number, message))))



def flower_dates():
    """The delivery dates of flowers, MMddyyyy: the next seven days."""
    today = datetime.date.today()
    return [(today + datetime.timedelta(days=d)).strftime('%m%d%Y') for d in range(1, 8)]


def flowers(req):
    return ok(build(req, ['flowers'], ['flowers.sql'], fill=lambda con: con.executemany(
        'INSERT INTO DeliveryDates VALUES (?)', [(d,) for d in flower_dates()])))


def purchase_flowers(req):
    """Keeps an order of a product's price choice (in Orders, where GetOrders shows it), delivered on a delivery
    date to a delivery location, with the vendor's fee; answers a FlowerPurchase. The card is not charged."""
    form, shop = req.form(), database(req, ['flowers'], ['flowers.sql'])
    shop.row_factory = sqlite3.Row
    product = shop.execute('SELECT * FROM ProductList WHERE Product_ID = ?', (form.get('productid', ''),)).fetchone()
    choice = form.get('price', '')
    if product is None or choice not in [str(i) for i in range(1, 11)] or product['Price_%s_Desc' % choice] is None:
        return fail(1, 'This flower is no longer offered.')
    if form.get('date') not in flower_dates():
        return fail(1, 'Please pick a delivery date.')
    location = shop.execute('SELECT Description FROM Locations WHERE ID = ?', (form.get('locationid', ''),)).fetchone()
    if location is None:
        return fail(1, 'Please pick a delivery location.')
    occasion = shop.execute('SELECT Name FROM Occasion WHERE ID = ?', (form.get('occasionid', ''),)).fetchone()
    fee = shop.execute('SELECT SimplikateConvenienceFee FROM VendorInformation').fetchone()[0]
    total = product['Price_' + choice] + fee
    charged, auth_code = charge_card(None, total)
    day = datetime.datetime.strptime(form['date'], '%m%d%Y').strftime('%Y-%m-%d')
    summary = '%s (%s)%s to %s on %s, $%.2f' % (product['Product_Name'], product['Price_%s_Desc' % choice],
                                                ' for ' + occasion[0] if occasion else '', location[0], day, total)
    reference, order_uuid, db = 'FL-' + uuid.uuid4().hex[:8].upper(), str(uuid.uuid4()), state(req)
    status = 'Placed' if charged else 'Placed, unpaid'
    db.execute('INSERT INTO Orders VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)', (
        owner(req), order_uuid, reference, 'Flowers', now(), 'Flowers', '$%.2f' % total, '$%.2f' % fee, status,
        summary, reference))
    db.execute('INSERT INTO OrderStates VALUES (?, ?, ?, ?)', (order_uuid, now(), status, summary))
    return ok(build(req, ['answers'], fill=lambda con: con.execute('INSERT INTO FlowerPurchase VALUES (?, ?, ?, ?, ?)',
                                                                  (reference, order_uuid, summary, '%.2f' % charged,
                                                                   status))))

# ---------------------------------------------------------------------------- messages and posts

def messages(req):
    db = state(req)
    boxes = db.execute('SELECT ID, Name FROM MessageBoxes').fetchall()
    rows = db.execute('SELECT ID, BoxID, Status, Subject, Text, Date FROM Messages WHERE Owner = ?', (owner(req),)).fetchall()

    def fill(con):
        con.executemany('INSERT INTO MessageBoxes VALUES (?, ?)', [tuple(b) for b in boxes])
        con.executemany('INSERT INTO Messages VALUES (?, ?, ?, ?, ?, ?)', [tuple(r) for r in rows])
    return ok(build(req, ['answers'], fill=fill))


def read_message(req):
    form = req.form()
    changed = state(req).execute("UPDATE Messages SET Status = 'read' WHERE ID = ? AND BoxID = ? AND Owner = ?",
                                 (form.get('messageid'), form.get('boxid'), owner(req))).rowcount
    return ok() if changed else fail(1, 'No such message.')


def keep(req, subject, lines):
    """Keeps a post and tells its sender in the Inbox; the message shows the post."""
    db = state(req)
    db.execute('INSERT INTO Posts (Owner, Path, Body, Date) VALUES (?, ?, ?, ?)',
               (owner(req), req.path, req.body.decode('utf-8', 'replace'), now()))
    db.execute("INSERT INTO Messages (BoxID, Owner, Status, Subject, Text, Date, Body) VALUES ('2', ?, 'new', ?, ?, ?, ?)",
               (owner(req), subject, 'mc-' + uuid.uuid4().hex, now(), '\n'.join(lines)))
    return ok()


def form_submit(req):
    form = req.form()
    try:
        root = ElementTree.fromstring(form.get('form') or '<form/>')
    except ElementTree.ParseError:
        return fail(1, 'The form could not be read.')
    lines = ['%s: %s' % (field.get('uuid'), field.text or '') for field in root.iter('field')]
    return keep(req, 'Form received', ['Data source: %s' % form.get('datasource', '')] + lines)


def send_feedback(req):
    form = req.form()
    if not form.get('rating', '').isdigit() or not 1 <= int(form['rating']) <= 5:
        return fail(1, 'Please give a rating from 1 to 5.')
    return keep(req, 'Thank you for your feedback', ['%s: %s' % (k, form.get(k, '')) for k in
                                                      ('propertyuuid', 'rating', 'features', 'email', 'comment')])


def message_viewer(req):
    uuid_ = (req.query.get('masscommuuid') or [''])[0]
    row = state(req).execute('SELECT Subject, Body FROM Messages WHERE Text = ?', (uuid_,)).fetchone()
    if row is None:
        return 404, {'Content-Type': 'text/html; charset=utf-8'}, '<html><body><p>No such message.</p></body></html>'
    body = ''.join('<p>%s</p>' % escape(line) for line in row['Body'].split('\n'))
    return 200, {'Content-Type': 'text/html; charset=utf-8'}, '<html><body><h2>%s</h2>%s</body></html>' % (
        escape(row['Subject']), body)


def deliveries(req):
    rows = state(req).execute('SELECT Type, Date, Status, Sender FROM Deliveries WHERE Owner = ?', (owner(req),)).fetchall()
    return ok(build(req, ['answers'], fill=lambda con: con.executemany(
        'INSERT INTO Deliveries VALUES (?, ?, ?, ?)', [tuple(r) for r in rows])))


def flight_alerts(req):
    """FlightAlertData: the flights that the device (or the signed-in user) last handed in as tracked."""
    rows = [json.loads(r[0]) for r in state(req).execute('SELECT Row FROM FlightAlerts WHERE Owner = ?', (owner(req),))]

    def fill(con):
        columns = [c[1] for c in con.execute('PRAGMA table_info(tblflight_alerts)')]
        for row in rows:
            names = [name for name in row if name in columns]
            con.execute('INSERT INTO tblflight_alerts (%s) VALUES (%s)' % (','.join(names), ','.join('?' * len(names))),
                        [row[name] for name in names])
    return ok(build(req, ['flights'], fill=fill))


def process_flight_alerts(req):
    """Keeps the tracked flights of the app's FlightAlertData file (base64 in "alerts") in place of those
    handed in before, and answers with them."""
    data, rows = base64.b64decode(req.form().get('alerts', '')), []
    if data:
        with tempfile.TemporaryDirectory() as folder:
            path = os.path.join(folder, 'alerts.sqlite')
            with open(path, 'wb') as f:
                f.write(data)
            con = sqlite3.connect(path)
            con.row_factory = sqlite3.Row
            try:
                rows = [dict(r) for r in con.execute('SELECT * FROM tblflight_alerts')]
            except sqlite3.DatabaseError:
                return fail(1, 'The flight alerts could not be read.')
            finally:
                con.close()
    db = state(req)
    db.execute('DELETE FROM FlightAlerts WHERE Owner = ?', (owner(req),))
    db.executemany('INSERT INTO FlightAlerts VALUES (?, ?)', [(owner(req), json.dumps(r)) for r in rows])
    return flight_alerts(req)


def owned(table, query):
    """An answers file whose table holds the rows of a query on the server's data; the query names :owner
    (the signed-in user or the device) and the form's fields."""
    def handler(req):
        cursor = state(req).execute(query, dict({'orderuuid': ''}, **req.form(), owner=owner(req)))
        rows = [tuple(r) for r in cursor]
        marks = ','.join('?' * len(cursor.description))
        return ok(build(req, ['answers'], fill=lambda con: con.executemany(
            'INSERT INTO %s VALUES (%s)' % (table, marks), rows)))
    return handler


def remove_favorite(req):
    deleted = state(req).execute('DELETE FROM Favorites WHERE VendorUUID = ? AND Owner = ?',
                                 (req.form().get('vendoruuid'), owner(req))).rowcount
    return ok() if deleted else fail(1, 'No such favourite.')


def advertisement(req):
    """A plain stand-in of the advertising service: the sample ads of the server's Ads table. Without a
    uuid it gives the banner of the least shown ad, whose tap shows the full page ("ShowFullPage"); with
    one, that ad's page and what a tap on it does ("PhoneCall" or "NavigateUrl" with its value)."""
    db = state(req)
    wanted = req.form().get('advertisementuuid', '')
    ad = db.execute('SELECT * FROM Ads WHERE UUID = ? OR ? = \'\' ORDER BY Shown, rowid', (wanted, wanted)).fetchone()
    if ad is None:
        return fail(1, 'No such advertisement.')
    db.execute('UPDATE Ads SET Shown = Shown + 1 WHERE UUID = ? AND ? = \'\'', (ad['UUID'], wanted))
    row = (ad['UUID'], 'ShowFullPage', '', ad['BannerURL']) if not wanted else (
        ad['UUID'], ad['Action'], ad['Value'], ad['PageURL'])
    return ok(build(req, ['answers'], fill=lambda con: con.execute('INSERT INTO Advertisements VALUES (?, ?, ?, ?)', row)))


# ---------------------------------------------------------------------------- valet

def valet_status(row):
    """A request's status, which changes with the time since it is due (its Date): scheduled before then,
    requested, on its way after a minute, ready at the entrance after five; cancelable until on its way.
    Gives the status, the cancelable flag and the colour of the camera's image."""
    waited = (datetime.datetime.now() - datetime.datetime.strptime(row['Date'], '%Y-%m-%d %H:%M:%S')).total_seconds()
    if waited < 0:
        return 'Scheduled', 1, 'c9daf8'
    if waited < 60:
        return 'Requested', 1, 'f6b26b'
    return ('On its way', 0, '6fa8dc') if waited < 300 else ('Ready at the entrance', 0, '93c47d')


def vehicle_requests(req, where='', args=()):
    rows = state(req).execute('SELECT * FROM VehicleRequests WHERE Owner = ?' + where, (owner(req),) + tuple(args))
    answer = [(r['RequestID'], r['VehicleID'], r['ServiceID'], valet_status(r)[0]) for r in rows]
    return ok(build(req, ['answers'], fill=lambda con: con.executemany(
        'INSERT INTO VehicleRequests VALUES (?, ?, ?, ?)', answer)))


def add_vehicle_request(req, when):
    form = req.form()
    if signed_in(req) is None:
        return None, fail(3, 'Please sign in first.')
    cursor = state(req).execute('INSERT INTO VehicleRequests (Owner, VehicleID, ServiceID, Ticket, Recurrence, Date) '
                                'VALUES (?, ?, ?, ?, ?, ?)', (owner(req), form.get('vehicleid'), form.get('serviceid'),
                                                              form.get('ticket'), form.get('recurrence'), when))
    return cursor.lastrowid, None


def send_vehicle_now(req):
    request_id, error = add_vehicle_request(req, now())
    return error or vehicle_requests(req, ' AND RequestID = ?', (request_id,))


def send_vehicle_later(req):
    form = req.form()
    try:
        when = datetime.datetime.fromtimestamp(int(form.get('datetime')) / 1000).strftime('%Y-%m-%d %H:%M:%S')
    except (TypeError, ValueError):
        return fail(1, 'The time is not valid.')
    request_id, error = add_vehicle_request(req, when)
    if error:
        return error
    user = signed_in(req)
    con = database(req, ['user_details'], ['user/%s/details.sql' % user['UserUUID']])
    row = con.execute('SELECT ConfirmationText FROM ValetServices WHERE ID = ?', (form.get('serviceid'),)).fetchone()
    con.close()
    text = row[0] if row and row[0] else 'Your [VARID=vehicleText] is scheduled for [FORMATDATE=[VARID=date]].'
    return ok(build(req, ['answers'], fill=lambda con: con.execute('INSERT INTO Result VALUES (?)', (text,))))


def vehicle_request_status(req):
    """The status of a request, and the camera's image of it (a solid image in the status's colour)."""
    row = state(req).execute('SELECT * FROM VehicleRequests WHERE RequestID = ? AND Owner = ?',
                             (req.form().get('requestid'), owner(req))).fetchone()
    if row is None:
        return fail(1, 'No such request.')
    status, cancelable, colour = valet_status(row)
    text = 'Request %s, %s: %s (due %s%s).' % (
        row['RequestID'], 'ticket ' + row['Ticket'] if row['Ticket'] else 'vehicle ' + row['VehicleID'], status,
        row['Date'], ', ' + row['Recurrence'].lower() if row['Recurrence'] else '')
    camera = 'http://%s/content/img/valet-%s-160x120.png' % (req.headers.get('Host', '127.0.0.1'), colour)
    return ok(build(req, ['answers'], fill=lambda con: con.execute(
        "INSERT INTO RequestStatus VALUES (?, '', '', ?, ?, '')", (camera, text, cancelable))))


def cancel_vehicle_request(req):
    db = state(req)
    row = db.execute('SELECT * FROM VehicleRequests WHERE RequestID = ? AND Owner = ?',
                     (req.form().get('requestid'), owner(req))).fetchone()
    if row is None:
        return fail(1, 'No such request.')
    status, cancelable, colour = valet_status(row)
    if not cancelable:
        return fail(1, 'Your vehicle is %s and can no longer be cancelled.' % status.lower())
    db.execute('DELETE FROM VehicleRequests WHERE RequestID = ?', (row['RequestID'],))
    return ok()


def calendars(req):
    """CalendarsDB: the calendars of calendars.sql, and as the Personal calendar the signed-in user's valet
    requests, each with its service, its vehicle and whether it can still be cancelled."""
    user = signed_in(req)
    if user is None:
        return fail(3, 'Please sign in first.')
    rows = state(req).execute('SELECT * FROM VehicleRequests WHERE Owner = ?', (user['UserUUID'],)).fetchall()
    con = database(req, ['user_details'], ['user/%s/details.sql' % user['UserUUID']])
    services = dict(con.execute('SELECT ID, Name FROM ValetServices'))
    vehicles = dict(con.execute("SELECT ID, Color || ' ' || Model || ', plate ' || License FROM ValetVehicles"))
    con.close()

    def number(text):
        return int(text) if (text or '').isdigit() else 0

    def fill(con):
        for r in rows:
            vehicle, service = number(r['VehicleID']), number(r['ServiceID'])
            status, cancelable, colour = valet_status(r)
            notes = '%s: %s' % ('Ticket ' + r['Ticket'] if r['Ticket'] else vehicles.get(vehicle, 'Vehicle'), status)
            con.execute('INSERT INTO PersonalCalendarEvents VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)', (
                r['RequestID'], services.get(service, 'Valet'), 'Valet request %d' % r['RequestID'], r['Date'],
                notes + (' (%s)' % r['Recurrence'].lower() if r['Recurrence'] else ''), '', vehicle, service, cancelable))
    return ok(build(req, ['calendars'], ['calendars.sql'], fill=fill))


# ---------------------------------------------------------------------------- media

def image(req):
    """/img/<name>[-<rrggbb>[-<w>x<h>]].png: a solid image, grey unless the name gives a colour."""
    parts = req.match.group(1).split('-')
    colour, size = (0x99, 0x99, 0x99), (64, 64)
    for part in parts[1:]:
        if len(part) == 6 and all(c in '0123456789abcdefABCDEF' for c in part):
            colour = tuple(bytes.fromhex(part))
        elif 'x' in part and all(p.isdigit() for p in part.split('x', 1)):
            size = tuple(min(2048, int(p)) for p in part.split('x', 1))
    return 200, {'Content-Type': 'image/png'}, png(size[0], size[1], colour)


def camera_image(req):
    """The live image of a camera: its colour, brighter as the seconds of the minute go by."""
    camera = req.form().get('cameraid', '0')
    if not camera.isdigit():
        return fail(1, 'Unknown camera.')
    level = 80 + int(time.time()) % 60 * 2
    rgb = ((int(camera) * 70) % 256, level, 255 - level)
    return ok(png(160, 120, rgb), 'image/png')


def news_document(req):
    user = signed_in(req)
    if user is None:
        return fail(3, 'Please sign in first.')
    con = database(req, ['user_details'], ['user/%s/details.sql' % user['UserUUID']])
    row = con.execute('SELECT Name, Date, Notes FROM News WHERE Filename = ?', (req.form().get('fileid'),)).fetchone()
    con.close()
    if row is None:
        return fail(1, 'No such document.')
    return ok(pdf([row[0], row[1], ''] + row[2].split('\n')), 'application/pdf')


def web_page(req):
    """/web/<name>.html: a page of data/content/web."""
    path = os.path.join(_folder(req), 'web', req.match.group(1) + '.html')
    if not os.path.isfile(path):
        return 404, {'Content-Type': 'text/plain'}, 'no such page'
    with open(path, encoding='utf-8') as f:
        return 200, {'Content-Type': 'text/html; charset=utf-8'}, f.read()


def document(req):
    """/doc/<name>.pdf: a one-page PDF showing its name, for the pages' PDF buttons."""
    return 200, {'Content-Type': 'application/pdf'}, pdf([req.match.group(1).replace('-', ' ').capitalize()])


def video(req):
    """/video/<name>.mp4: the app's own 2-second solid-colour clip, for the pages' movies."""
    with open(os.path.join(os.path.dirname(__file__), '../../src/main/res/raw/splash_xhdpi.mp4'), 'rb') as f:
        return 200, {'Content-Type': 'video/mp4'}, f.read()


def posts(req):
    """GET /posts[?path=/SendFeedback.aspx]: what the app posted since the start, as JSON."""
    path = (req.query.get('path') or [''])[0]
    rows = state(req).execute('SELECT Owner, Path, Body, Date FROM Posts WHERE ? IN (\'\', Path)', (path,)).fetchall()
    return 200, {'Content-Type': 'application/json'}, json.dumps([dict(r) for r in rows])


def facebook_post(req):
    """/posts/<id>: the page of a property's Facebook post (its facebook.sql), where the post's link leads."""
    for path in sorted(glob.glob(os.path.join(_folder(req), 'property', '*', 'facebook.sql'))):
        con = database(req, ['social'], [os.path.relpath(path, _folder(req))])
        row = con.execute('SELECT message, created_time FROM Posts WHERE post_id = ?', (req.match.group(1),)).fetchone()
        con.close()
        if row:
            return 200, {'Content-Type': 'text/html; charset=utf-8'}, '<html><body><p>%s</p><p>%s</p></body></html>' % (
                escape(row[0]), escape(row[1]))
    return 404, {'Content-Type': 'text/plain'}, 'no such post'


# ---------------------------------------------------------------------------- food delivery

def rows_into(con, table, rows):
    for row in rows:
        con.execute('INSERT INTO %s VALUES (%s)' % (table, ','.join('?' * len(row))), tuple(row))


def delivery_providers(req):
    """The categories and providers that deliver to the zip code."""
    zip_code = req.form().get('Zip', '').strip()
    if not zip_code:
        return fail(1, 'Please enter the zip code of the delivery address.')
    db = state(req)
    providers = db.execute('SELECT CategoryID, p.ProviderID, Name, Cuisines, Address, Landmark, Distance, LogoURL, '
                           'Zip, IsOpen FROM DeliveryProviders p JOIN DeliveryZips z ON z.ProviderID = p.ProviderID '
                           'WHERE Zip = ? ORDER BY Distance', (zip_code,)).fetchall()
    if not providers:
        return fail(1, 'No provider delivers to %s.' % zip_code)
    categories = db.execute('SELECT * FROM DeliveryCategories WHERE CategoryID IN (%s)' % ','.join(
        '?' * len(providers)), [p['CategoryID'] for p in providers]).fetchall()

    def fill(con):
        rows_into(con, 'maincategories', categories)
        rows_into(con, 'providers', providers)
    return ok(build(req, ['delivery'], fill=fill))


def delivery_menu_categories(req):
    rows = state(req).execute('SELECT * FROM DeliveryMenuCategories WHERE ProviderID = ? ORDER BY DisplayOrder',
                              (req.form().get('ProviderID', ''),)).fetchall()
    return ok(build(req, ['delivery'], fill=lambda con: rows_into(con, 'providermenucategories', rows)))


def delivery_menu(req):
    """A menu category: its parts, their items, and the items' option groups and choices."""
    db, category = state(req), req.form().get('MenuCategoryID', '')
    items = 'SELECT MenuItemID FROM DeliveryMenuItems WHERE MenuCategoryID = :c'
    tables = {'providermenusubcategories': 'SELECT * FROM DeliveryMenuSubCategories WHERE MenuCategoryID = :c',
              'providermenuitems': 'SELECT * FROM DeliveryMenuItems WHERE MenuCategoryID = :c',
              'providermenuitemoptiongroups': 'SELECT * FROM DeliveryOptionGroups WHERE MenuItemID IN (%s)' % items,
              'providermenuitemoptiongroupchoices': 'SELECT * FROM DeliveryOptionChoices WHERE MenuItemID IN (%s)' % items}
    answer = {table: db.execute(query, {'c': category}).fetchall() for table, query in tables.items()}
    return ok(build(req, ['delivery'], fill=lambda con: [rows_into(con, t, r) for t, r in answer.items()]))


def cart_of(req):
    return state(req).execute('SELECT * FROM DeliveryCarts c JOIN DeliveryProviders p ON p.ProviderID = c.ProviderID '
                              'WHERE Owner = ?', (req.form().get('EndUserUUID', ''),)).fetchone()


def cart_lines(db, cart):
    """Each line of the cart with its chosen choices and its unit price (the item's and the choices')."""
    lines = []
    for line in db.execute('SELECT l.*, i.Name, i.InternalID, i.Price FROM DeliveryCartItems l JOIN DeliveryMenuItems i '
                           'ON i.MenuItemID = l.MenuItemID WHERE CartUUID = ? ORDER BY l.rowid', (cart['CartUUID'],)):
        choices = db.execute('SELECT * FROM DeliveryOptionChoices WHERE MenuItemID = ? AND InternalID IN (%s) '
                             'ORDER BY OptionGroupID, DisplayOrder' % ','.join('?' * len(line['Choices'].split(','))),
                             [line['MenuItemID']] + line['Choices'].split(',')).fetchall() if line['Choices'] else []
        lines.append((line, choices, round(line['Price'] + sum(c['Price'] for c in choices), 2)))
    return lines


def delivery_cart(req):
    """The owner's cart, priced: its lines, their choices, and the subtotal."""
    db, cart = state(req), cart_of(req)
    if cart is None:
        return fail(1, 'Your cart is empty.')
    lines = cart_lines(db, cart)

    def fill(con):
        con.execute('INSERT INTO cart VALUES (?, ?, ?)', (cart['CartUUID'], cart['Owner'],
                                                          '%.2f' % sum(p * l['Quantity'] for l, c, p in lines)))
        con.execute('INSERT INTO provider VALUES (?, ?, ?, ?, ?)', (cart['VendorUUID'], cart['CategoryID'],
                                                                   cart['ProviderID'], cart['Name'], cart['OrderMinimum']))
        for line, choices, price in lines:
            con.execute('INSERT INTO menuitems VALUES (?, ?, ?, ?, ?, ?)', (
                line['CartItemUUID'], line['InternalID'], line['Quantity'], price, price * line['Quantity'], line['Name']))
            rows_into(con, 'providermenuitemoptiongroupchoices', [(line['CartItemUUID'],) + tuple(c)[1:] for c in choices])
    return ok(build(req, ['delivery'], fill=fill))


def add_cart_item(req):
    """Adds a line for an item and the choices given as their ids; a cart holds one provider's items."""
    form, db = req.form(), state(req)

    def answer(error='0', description='', line=''):
        return xml('<AddCartItem><Return smpkReturn=%s smpkAction="add" smpkErrorCode=%s smpkDescription=%s/>'
                   '<CartItemUUID>%s</CartItemUUID></AddCartItem>' % (quoteattr('1' if error == '0' else '0'),
                                                                     quoteattr(error), quoteattr(description), line))
    item = db.execute('SELECT i.MenuItemID, ProviderID FROM DeliveryMenuItems i JOIN DeliveryMenuCategories m '
                      'ON m.MenuCategoryID = i.MenuCategoryID WHERE MenuItemID = ?', (form.get('MenuItemID', ''),)).fetchone()
    if item is None:
        return answer('1', 'This item is no longer on the menu.')
    chosen = [c for c in form.get('Comments', '').split(',') if c]
    for group in db.execute('SELECT * FROM DeliveryOptionGroups WHERE MenuItemID = ?', (item['MenuItemID'],)):
        count = db.execute('SELECT count(*) FROM DeliveryOptionChoices WHERE MenuItemID = ? AND OptionGroupID = ? AND '
                           'InternalID IN (%s)' % ','.join('?' * len(chosen)),
                           [item['MenuItemID'], group['OptionGroupID']] + chosen).fetchone()[0]
        if not group['MinimumSelection'] <= count <= group['MaximumSelection']:
            return answer('2', 'Please choose %s (%d to %d).' % (group['Name'], group['MinimumSelection'],
                                                                group['MaximumSelection']))
    cart = cart_of(req)
    if cart is None or cart['ProviderID'] != item['ProviderID']:
        db.execute('DELETE FROM DeliveryCarts WHERE Owner = ?', (form.get('EndUserUUID', ''),))
        cart = {'CartUUID': str(uuid.uuid4())}
        db.execute('INSERT INTO DeliveryCarts VALUES (?, ?, ?)', (cart['CartUUID'], form.get('EndUserUUID', ''),
                                                                  item['ProviderID']))
    line = str(uuid.uuid4())
    db.execute('INSERT INTO DeliveryCartItems VALUES (?, ?, ?, ?, ?)', (line, cart['CartUUID'], item['MenuItemID'],
                                                                       max(1, int(form.get('Quantity') or 1)), ','.join(chosen)))
    return answer(line=line)


def update_cart(req):
    """Sets the quantity of each given line (MenuItemID is the line's id); 0 removes the line."""
    cart = cart_of(req)
    if cart is None:
        return fail(1, 'Your cart is empty.')
    pairs = urllib.parse.parse_qs(req.body.decode('utf-8', 'replace'))
    for line, quantity in zip(pairs.get('MenuItemID', []), pairs.get('Quantity', [])):
        if not quantity.isdigit():
            return fail(1, 'Please enter a quantity for each item.')
        state(req).execute('UPDATE DeliveryCartItems SET Quantity = ? WHERE CartItemUUID = ? AND CartUUID = ?',
                           (int(quantity), line, cart['CartUUID']))
    state(req).execute('DELETE FROM DeliveryCartItems WHERE Quantity = 0')
    return delivery_cart(req)


def clear_cart(req):
    state(req).execute('DELETE FROM DeliveryCarts WHERE Owner = ?', (req.form().get('EndUserUUID', ''),))
    return ok()


def checkout(req):
    """The card companies the cart's vendor takes, with its tips."""
    cart = cart_of(req)
    if cart is None or cart['CartUUID'] != req.form().get('CartUUID'):
        return fail(1, 'Your cart has changed. Please open it again.')
    cards = state(req).execute('SELECT * FROM DeliveryCardCompanies WHERE VendorUUID = ?', (cart['VendorUUID'],))
    return xml('<checkout>%s</checkout>' % ''.join(
        '<card cc_com=%s tip="%s" min_tip="%.2f" max_tip="%.2f" req_tip="%.2f" max="%.2f"/>' % (
            quoteattr(c['Company']), c['Tip'], c['MinTip'], c['MaxTip'], c['ReqTip'], c['MaxAmount']) for c in cards))


def payment_methods(req):
    """The user's saved cards: their uuid, type and the digits of their security code (no card is kept)."""
    cards = state(req).execute('SELECT * FROM PaymentMethods WHERE Owner = ?', (req.form().get('EndUserUUID', ''),))
    return xml('<paymentmethods>%s</paymentmethods>' % ''.join('<paymentmethod uuid=%s type=%s typedigits="%d"/>' % (
        quoteattr(c['PaymentUUID']), quoteattr(c['Type']), c['TypeDigits']) for c in cards))


def priced_order(req):
    """(cart, lines, card, subtotal, fees, tip), or (None, the failure): the order must pay the owner's cart
    with a saved card of a company the vendor takes, the card's security code having its digits."""
    form, db, cart = req.form(), state(req), cart_of(req)
    if cart is None or cart['CartUUID'] != form.get('CartUUID'):
        return None, fail(1, 'Your cart has changed. Please open it again.')
    card = db.execute('SELECT * FROM PaymentMethods p JOIN DeliveryCardCompanies c ON c.Company = p.Type '
                      'WHERE Owner = ? AND PaymentUUID = ? AND VendorUUID = ?',
                      (cart['Owner'], form.get('PaymentUUID'), cart['VendorUUID'])).fetchone()
    if card is None:
        return None, fail(1, 'Please choose one of your saved cards that the vendor takes.')
    cvv = form.get('CVV', '')
    if not (cvv.isdigit() and len(cvv) == card['TypeDigits']):
        return None, fail(1, 'The security code of your %s card has %d digits.' % (card['Type'], card['TypeDigits']))
    lines = cart_lines(db, cart)
    subtotal = round(sum(p * l['Quantity'] for l, c, p in lines), 2)
    fees = [('delivery_fee', cart['DeliveryFee']), ('sales_tax', round(subtotal * cart['TaxRate'], 2))]
    return (cart, lines, card, subtotal, fees, round(float(form.get('Tip') or 0), 2)), None


def validate_order(req):
    order, error = priced_order(req)
    if error:
        return error
    cart, lines, card, subtotal, fees, tip = order
    charges = ''.join('<charge name="%s" amount="%.2f"/>' % f for f in fees + [('tip', tip)])
    return xml('<order><charges subtotal="%.2f" total="%.2f">%s</charges><PreCalcTips per1="%.2f" per2="%.2f" '
               'per3="%.2f"/></order>' % (subtotal, subtotal + sum(a for n, a in fees) + tip, charges,
                                          subtotal * .1, subtotal * .15, subtotal * .2))


def charge_card(card, amount):
    """Card payment is a billing service and is not rebuilt: nothing is charged and the order stays unpaid.
    Returns the amount charged and the authorisation code."""
    return 0, None


def process_order(req):
    """Places the order (kept in Orders, where GetOrders shows it) with a reference number, and empties the cart."""
    order, error = priced_order(req)
    if error:
        return error
    cart, lines, card, subtotal, fees, tip = order
    total = subtotal + sum(a for n, a in fees) + tip
    charged, auth_code = charge_card(card, total)
    reference, order_uuid, db = 'FD-' + uuid.uuid4().hex[:8].upper(), str(uuid.uuid4()), state(req)
    items = ['%d x %s' % (l['Quantity'], l['Name']) + (' (%s)' % ', '.join(x['Name'] for x in c) if c else '')
             for l, c, p in lines]
    summary = ', '.join(items)
    status = 'Placed' if charged else 'Placed, unpaid'
    db.execute('INSERT INTO Orders VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)', (
        owner(req), order_uuid, reference, cart['Name'], now(), 'Food Delivery', '$%.2f' % total,
        '$%.2f' % cart['DeliveryFee'], status, ' - '.join(items), reference))
    db.execute('INSERT INTO OrderStates VALUES (?, ?, ?, ?)', (order_uuid, now(), status, summary))
    db.execute('DELETE FROM DeliveryCarts WHERE CartUUID = ?', (cart['CartUUID'],))
    return xml('<ProcessOrder status=%s totalCharge="%.2f" %sreferenceNumber=%s summary=%s/>' % (
        quoteattr(status), charged, 'authCode=%s ' % quoteattr(auth_code) if auth_code else '', quoteattr(reference),
        quoteattr(summary)))


MODEL = '/usr/share/pocketsphinx/model/en-us/en-us'
DICTIONARY = '/usr/share/pocketsphinx/model/en-us/cmudict-en-us.dict'
# The front end for 8 kHz audio on the en-us model, whose own (feat.params) spans 130-6800 Hz in 25 filters.
FRONT_END_8K = {'-lowerf': '300', '-upperf': '3999', '-nfilt': '13'}


def words(text):
    return re.findall(r"[a-z0-9'-]+", text.lower())


def recognise(req, commands):
    """The phrase that Debian's pocketsphinx hears in the uploaded WAV (16-bit mono, 8 or 16 kHz, taken at its
    own rate), on a grammar of the commands and of the products' names, each whole; a word that the dictionary
    lacks takes its pronunciation from Pronunciations. '' when nothing is heard, None when pocketsphinx and
    pocketsphinx-en-us are not installed."""
    if not shutil.which('pocketsphinx_continuous') or not os.path.exists(DICTIONARY):
        return None
    boundary = req.headers.get('Content-Type', '').partition('boundary=')[2].encode()
    audio = b''
    for part in req.body.split(b'--' + boundary) if boundary else []:
        if b'name="file"' in part:
            audio = part.partition(b'\r\n\r\n')[2].rstrip(b'\r\n')
    try:
        wav = wave.open(io.BytesIO(audio))
        rate = wav.getframerate()
        if not wav.getnframes() or wav.getnchannels() != 1 or wav.getsampwidth() != 2 or rate not in (8000, 16000):
            return ''
    except (wave.Error, EOFError, ValueError):
        return ''
    pronunciations = {}
    for row in state(req).execute('SELECT Word, Phones FROM Pronunciations'):
        pronunciations[row['Word']] = [row['Phones']]
    with open(DICTIONARY, encoding='utf-8') as f:
        for line in f:
            word, phones = line.split(' ', 1)
            pronunciations.setdefault(word.split('(')[0], []).append(phones.strip())
    names = [title for (title,) in state(req).execute('SELECT Title FROM Products')]
    phrases = sorted({' '.join(words(c)) for c in commands + names if all(w in pronunciations for w in words(c))})
    if not phrases:
        return ''
    with tempfile.TemporaryDirectory() as folder:
        with open(os.path.join(folder, 'in.wav'), 'wb') as out:
            out.write(audio)
        with open(os.path.join(folder, 'in.gram'), 'w') as gram:
            gram.write('#JSGF V1.0;\ngrammar voice;\npublic <utterance> = %s;\n' % ' | '.join(phrases))
        with open(os.path.join(folder, 'in.dict'), 'w') as dictionary:
            for word in sorted({w for p in phrases for w in p.split()}):
                dictionary.writelines('%s %s\n' % (word if i == 0 else '%s(%d)' % (word, i + 1), phones)
                                      for i, phones in enumerate(pronunciations[word]))
        model = MODEL
        if rate == 8000:  # the model's files with a front end for 8 kHz (its feat.params would override options)
            model = os.path.join(folder, 'model')
            os.mkdir(model)
            for name in os.listdir(MODEL):
                if name != 'feat.params':
                    os.symlink(os.path.join(MODEL, name), os.path.join(model, name))
            with open(os.path.join(MODEL, 'feat.params')) as given, open(os.path.join(model, 'feat.params'), 'w') as f:
                for line in given:
                    option = line.split(' ', 1)[0]
                    f.write('%s %s\n' % (option, FRONT_END_8K[option]) if option in FRONT_END_8K else line)
        run = subprocess.run(['pocketsphinx_continuous', '-infile', os.path.join(folder, 'in.wav'), '-hmm', model,
                              '-samprate', str(rate), '-nfft', '256' if rate == 8000 else '512',
                              '-beam', '1e-80', '-pbeam', '1e-80', '-wbeam', '1e-60',
                              '-jsgf', os.path.join(folder, 'in.gram'), '-dict', os.path.join(folder, 'in.dict'),
                              '-logfn', os.devnull], capture_output=True, text=True, timeout=60)
    return (run.stdout.strip().splitlines() or [''])[-1].strip()


def voice_recognition(req):
    """The uploaded speech, recognised by Debian's pocketsphinx: a phrase of Phrases is a command that opens
    its page button's type; other words go to the super search; with nothing heard (or no recogniser
    installed) nothing is recognised. Every answer offers the phrases."""
    phrases = state(req).execute('SELECT Text, ButtonType FROM Phrases').fetchall()
    offered = ''.join('<Phrase text=%s buttonType=%s/>' % (quoteattr(r['Text']), quoteattr(str(r['ButtonType'])))
                      for r in phrases)
    heard = recognise(req, [r['Text'] for r in phrases])
    for r in phrases:
        if heard and words(r['Text']) == words(heard):
            return xml('<VoiceRecognitionResult result="0" rawString=%s helpString=""><Command name=%s rawString=%s>'
                       '<Button type=%s displayText=%s clickOrigin="Voice Recognition"/></Command>%s'
                       '</VoiceRecognitionResult>' % (quoteattr(heard), quoteattr(r['Text']), quoteattr(heard),
                                                      quoteattr(str(r['ButtonType'])), quoteattr(r['Text']), offered))
    if heard:
        return xml('<VoiceRecognitionResult result="0" rawString=%s helpString=%s>%s</VoiceRecognitionResult>'
                   % (quoteattr(heard), quoteattr('Searching for ' + heard), offered))
    return xml('<VoiceRecognitionResult result="1" rawString="" helpString="">%s</VoiceRecognitionResult>' % offered)


ROUTES = [
    ('POST', r'/GetEula\.aspx', eula),
    ('POST', r'/GetApplicationDetails\.aspx', application_details),
    ('POST', r'/GetPropertyDetails\.aspx', property_file('pages', 'details', '2')),
    ('POST', r'/GetGraphicsForProperty\.aspx', property_file('graphics', 'graphics', '3')),
    ('POST', r'/GetUpdates\.aspx', updates),
    ('POST', r'/Authenticate\.aspx', authenticate),
    ('*', r'/mobileregistration/default\.aspx', registration),
    ('POST', r'/GetUserDetails\.aspx', user_file('user_details', 'details')),
    ('POST', r'/GetUserGraphics\.aspx', user_file('graphics', 'graphics')),
    ('POST', r'/GetDirectory\.aspx', property_file('directory', 'directory', '14')),
    ('POST', r'/GetAirportDirectory\.aspx', airport_directory),
    ('POST', r'/GetPropertyMap\.aspx', property_file('maps', 'maps', '4')),
    ('POST', r'/GetTurnByTurnMap\.aspx', property_file('turnbyturn', 'turnbyturn', '17')),
    ('POST', r'/GetSales\.aspx', property_file('sales', 'sales', '15')),
    ('POST', r'/GetOffers\.aspx', property_file('offers', 'offers', '')),
    ('POST', r'/GetEvents\.aspx', property_file('events', 'events', '6')),
    ('POST', r'/GetMovies\.aspx', movies),
    ('POST', r'/GetSocialFeed\.aspx', social_feed),
    ('POST', r'/GetDynamicList\.aspx', dynamic_list),
    ('POST', r'/GetJobDetails\.aspx', common_file('job', 'job.sql')),
    ('POST', r'/GetWeather\.aspx', weather),
    ('POST', r'/GetHelp\.aspx', common_file('help', 'help.sql')),
    ('POST', r'/GetParkingAvailability\.aspx', common_file('flights', 'flights.sql')),
    ('POST', r'/GetFlightTrackerData\.aspx', common_file('flights', 'flights.sql')),
    ('POST', r'/GetFlightAlertData\.aspx', flight_alerts),
    ('POST', r'/GetProcessFlightAlertData\.aspx', process_flight_alerts),
    ('POST', r'/GetFlightMapPoints\.aspx', common_file('flights', 'flights.sql')),
    ('POST', r'/GetTerms\.aspx', terms),
    ('POST', r'/UpdateTermsStatus\.aspx', update_terms_status),
    ('POST', r'/DeterminePostalCode\.aspx', postal_code),
    ('POST', r'/GetRestaurantDetails\.aspx', restaurant_details),
    ('POST', r'/GetReserveTimes\.aspx', reserve_times),
    ('POST', r'/GetRestaurants\.aspx', restaurants),
    ('POST', r'/MakeReservation\.aspx', make_reservation),
    ('POST', r'/GetFlowers\.aspx', flowers),
    ('POST', r'/PurchaseFlowers\.aspx', purchase_flowers),
    ('POST', r'/GetAmenityServices\.aspx', property_file('amenities', 'amenities', '')),
    ('POST', r'/GetMessages\.aspx', messages),
    ('POST', r'/ReadMessage\.aspx', read_message),
    ('POST', r'/FormSubmit\.aspx', form_submit),
    ('POST', r'/SendFeedback\.aspx', send_feedback),
    ('GET', r'/Messages/MessageViewer\.aspx', message_viewer),
    ('GET', r'/posts/([A-Za-z0-9_-]+)', facebook_post),
    ('POST', r'/GetDeliveries\.aspx', deliveries),
    ('POST', r'/GetAdvertisement\.aspx', advertisement),
    ('POST', r'/SendVehicleNowRequest\.aspx', send_vehicle_now),
    ('POST', r'/SendVehicleLaterRequest\.aspx', send_vehicle_later),
    ('POST', r'/GetVehicleRequests\.aspx', lambda req: vehicle_requests(req)),
    ('POST', r'/GetVehicleRequestStatus\.aspx', vehicle_request_status),
    ('POST', r'/CancelVehicleRequest\.aspx', cancel_vehicle_request),
    ('POST', r'/GetCalendars\.aspx', calendars),
    ('POST', r'/GetSocialGroups\.aspx', common_file('groups', 'groups.sql')),
    ('POST', r'/GetProducts\.aspx', products),
    ('POST', r'/GetCameraImage\.aspx', camera_image),
    ('POST', r'/GetNewsDocument\.aspx', news_document),
    ('POST', r'/GetDeliveryProviders\.aspx', delivery_providers),
    ('POST', r'/GetDeliveryMenuCategories\.aspx', delivery_menu_categories),
    ('POST', r'/GetDeliveryMenu\.aspx', delivery_menu),
    ('POST', r'/AddDeliveryCartItem\.aspx', add_cart_item),
    ('POST', r'/GetDeliveryCart\.aspx', delivery_cart),
    ('POST', r'/UpdateDeliveryCart\.aspx', update_cart),
    ('POST', r'/ClearDeliveryCart\.aspx', clear_cart),
    ('POST', r'/GetDeliveryCheckout\.aspx', checkout),
    ('POST', r'/GetDeliveryPaymentMethods\.aspx', payment_methods),
    ('POST', r'/ValidateDeliveryOrder\.aspx', validate_order),
    ('POST', r'/ProcessDeliveryOrder\.aspx', process_order),
    ('POST', r'/GetOrders\.aspx', owned('Orders', 'SELECT UUID, ID, VendorName, DateCreated, Category, TotalAmount, '
             'ConvenienceFee, OrderStatus, OrderDetails, ConfirmationCode FROM Orders WHERE Owner = :owner')),
    ('POST', r'/GetOrderHistory\.aspx', owned('Orders', 'SELECT UUID, ID, VendorName, s.Date, Category, TotalAmount, '
             'ConvenienceFee, s.Status, s.Details, ConfirmationCode FROM OrderStates s JOIN Orders ON UUID = s.OrderUUID '
             'WHERE Owner = :owner AND UUID = :orderuuid')),
    ('POST', r'/GetFavorites\.aspx', owned('Favorites', 'SELECT VendorUUID, VendorName FROM Favorites WHERE Owner = :owner')),
    ('POST', r'/RemoveFavorite\.aspx', remove_favorite),
    ('POST', r'/voicereco/dovoicerecognitionenhanced\.aspx', voice_recognition),
    ('GET', r'/img/([A-Za-z0-9_-]+)\.png', image),
    ('GET', r'/doc/([A-Za-z0-9_-]+)\.pdf', document),
    ('GET', r'/video/([A-Za-z0-9_-]+)\.mp4', video),
    ('GET', r'/web/([a-z0-9-]+)\.html', web_page),
    ('GET', r'/posts', posts),
]
