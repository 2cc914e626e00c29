-- [content-a] The sample advertisements: a banner, a full page, and what a tap on the page does.
CREATE TABLE Ads (UUID TEXT, BannerURL TEXT, PageURL TEXT, Action TEXT, Value TEXT, Shown INTEGER DEFAULT 0);
INSERT INTO Ads (UUID, BannerURL, PageURL, Action, Value) VALUES
  ('ad-grill', '{base}img/ad-grill-cc3300-320x50.png', '{base}img/ad-grill-cc3300-320x400.png', 'PhoneCall', '+1 555 0110'),
  ('ad-store', '{base}img/ad-store-006633-320x50.png', '{base}img/ad-store-006633-320x400.png', 'NavigateUrl', '{base}web/store.html');
